/*
 * One list item: a type code, a position (both -1 until set) and three entity references.
 */
package com.cytalor.data;

/*
 实际应用或游戏entity的封装。
 */
public class DataEntity {
    public int nDataType = -1;
    public int iDataPos = -1;
    public AdEntity ae;
    public GameEntity ge;
    public FbAdData fdd;
}
