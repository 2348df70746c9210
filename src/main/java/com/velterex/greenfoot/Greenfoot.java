/*
 * Static mouse and random-number helpers, backed by a shared Kertas, per-actor touch info and
 * global MouseInfo flags.
 */
package com.velterex.greenfoot;

import java.util.Random;

public class Greenfoot
{
    /**
     * setKertas must run before getMainMouseInfo, which returns the first MouseTouch entry or
     * null.
     */
    private static Kertas kertas;
    public static final MouseInfo getMainMouseInfo(){
        return (kertas.MouseTouch.size() > 0 ? kertas.MouseTouch.get(0) : null);}
    public static final boolean mouseDragged (Actor aktor){
        if (aktor!=null){MouseInfo info = aktor.getMouseInfo();return (info!=null && info.touched);}
        else return MouseInfo.MOUSEMOVED;}
    public static final boolean mouseDragEnded (Actor aktor){
        // Reading clears the release request, so one release reports true once.
        if (aktor!=null){if (aktor.isRequestRelease()) {aktor.setRequestRelease(false); return true;}
            else return false;}
        else return MouseInfo.MOUSEMOVED;}
    public static final boolean mouseClicked(Actor aktor){
        // The release flag is consumed only when SINGLETAPUP is set.
        return (aktor == null ? MouseInfo.SINGLETAPUP : MouseInfo.SINGLETAPUP && mouseDragEnded(aktor));}
    public static final boolean mouseMoved(Actor aktor) {
        if (aktor!=null){MouseInfo info = aktor.getMouseInfo();return (info != null && info.moved);}
        else return MouseInfo.MOUSEMOVED;}
    public static final Kertas getKertas() {return kertas;}
    public static final void setKertas(Kertas lat) {kertas = lat;}
    /**
     * Yields 0 to batas minus one.
     */
    public static final int getRandomNumber(int batas) {return new Random().nextInt(batas);}
}
