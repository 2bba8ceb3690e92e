/*
 * Computes where a label for a pie slice should sit: a point on the circle around the given centre
 * at an angle, in degrees, inside the slice. CalcArcEndPointXY stores that point in posX and posY,
 * and the getters return it; before the first call they return 0.
 */
package com.dalrilor.views.utils;

public class XChartCalc {
    private float posX = 0;//X轴的坐标
    private float posY = 0;//Y轴的坐标

    /**
     *计算扇形的顶点坐标
     * @param posX      圆心X坐标
     * @param posY      圆心Y坐标
     * @param radius    圆半径
     * @param StartAngle    扇形起始角度
     * @param angle         扇形夹角，扇形终止角度是StartAngle+angle
     */
    public void CalcArcEndPointXY(float posX, float posY, float radius, float StartAngle, float angle)
    {
        float endAngle = StartAngle + angle;


        // Only this branch takes the point at two thirds of the sweep; every later branch uses the
        // half-way angle. Example: start 0 and sweep 90 give 60 degrees, so the point is the
        // centre plus (0.5r, about 0.866r).
        if (StartAngle + (2 * angle / 3) < 90 ) {
            float f = (float) (Math.PI * (StartAngle + (2 * angle / 3)) / 180);
            this.posX = posX + (float) Math.cos(f) * radius;
            this.posY = posY + (float) Math.sin(f) * radius;
        }
        //90度，特殊处理，
        else if (StartAngle + angle / 2 == 90) {
            this.posX = posX;
            this.posY = posY + radius;
        }
        else if (StartAngle + (angle / 2) > 90 && StartAngle + (angle / 2) < 180) {
            float f = (float) (Math.PI * (180 - (StartAngle + (angle / 2))) / 180);
            this.posX = posX - (float) Math.cos(f) * radius;
            this.posY = posY + (float) Math.sin(f) * radius;
        }
        else if (StartAngle + angle / 2 == 180) {
            this.posX = posX - radius;
            this.posY = posY;
        }
        else if (StartAngle + (angle / 2) > 180 && StartAngle + (angle / 2) < 270) {
            float f = (float) (Math.PI * (StartAngle + (angle / 2) - 180) / 180);
            this.posX = posX - (float) Math.cos(f) * radius;
            this.posY = posY - (float) Math.sin(f) * radius;
        }
        //270度，特殊处理，
        else if (StartAngle + angle / 2 == 270) {
            this.posX = posX;
            this.posY = posY - radius;
        }
        else {
            float f = (float) (Math.PI * (360 - (StartAngle + (angle / 2))) / 180);
            this.posX = posX + (float) Math.cos(f) * radius;
            this.posY = posY - (float) Math.sin(f) * radius;
        }
    }

    /**
     * 获取x轴坐标
     */
    public float getPosX(){
        return posX;
    }

    /**
     * 获取y轴坐标
     */
    public float getPosY(){
        return posY;
    }

}
