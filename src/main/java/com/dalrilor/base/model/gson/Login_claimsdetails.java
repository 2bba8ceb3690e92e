package com.dalrilor.base.model.gson;

import java.io.Serializable;

/**
 * 持仓的债权明细 (claimsdetails)
 */
public class Login_claimsdetails implements Serializable {


}
