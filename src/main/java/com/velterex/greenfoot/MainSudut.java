/*
 * Static helpers that parse strings with a fallback value and that normalize, classify and compare
 * angles in degrees. norm360 is the base the angle helpers build on: norm180 shifts its result
 * into a signed range, getGolongan applies it to out-of-range input, and direction and
 * maxDirection compare differences taken under both normalizations.
 */
package com.velterex.greenfoot;

public class MainSudut {
    
    /**
     * Text that is not an integer gives 0, the same as the two-argument form with default 0.
     */
    public static final int  toInteger(String s) {
        try { 
            return Integer.parseInt(s); 
        } catch(NumberFormatException e) { 
            return 0; 
        }
    }

    public static final double toDouble(String s) {
        try { 
            return Double.parseDouble(s); 
        } catch(NumberFormatException e) { 
            return 0; 
        }
    }    
    
    public static final int  toInteger(String s, int defValue) {
        try { 
            return Integer.parseInt(s); 
        } catch(NumberFormatException e) { 
            return defValue; 
        }
    }
    
    public static final double toDouble(String s, double defValue) {
        try { 
            return Double.parseDouble(s); 
        } catch(NumberFormatException e) { 
            return defValue; 
        }
    }

    public static final boolean isAngka(String s) {
        try { 
            Double.parseDouble(s); 
        } catch(NumberFormatException e) { 
            return false; 
        }
        return true;
    }

    /**
     * True only for "true" or "false" in any letter case.
     */
    public static final boolean isBoolean(String s) {
        try { 
            if (!Boolean.parseBoolean(s) && !"false".equalsIgnoreCase(s)) return false; 
        } catch(NumberFormatException e) { 
            return false; 
        }
        return true;
    }
    
	/**
	 * Maps any angle into [-180, 180). After norm360 the value lies in [0, 360), so only the
	 * second branch can run, and it subtracts 360, turning 270 into -90.
	 */
	public static double norm180(double angular) {        
    	angular = norm360(angular);
		if(angular <= -180)
			angular = 180 - Math.abs(angular + 180 );
		else
			if(angular >= 180)
				angular = -180 + Math.abs(angular - 180) ;
		return angular;
	}

	/**
	 * Returns quadrant 1 to 4 for angles in [-180, 360) and reduces other angles with norm360
	 * first; a negative angle maps like its positive counterpart, so -45 and 315 both give 4.
	 */
	public final static int getGolongan(double angular) {
		if(angular >= 360 || angular < -180) {
			angular = norm360(angular);
		}
		if(angular >= 0 && angular < 90)
		    return 1; // golongan satu
		if(angular >= 90 && angular < 180)
		    return 2; // golongan 2
		if(angular >= -90 && angular < 0)
		    return 4; // golongan 4
		if(angular >= -180 && angular < -90)
		    return 3; // golongan 3
		if(angular >= 180 && angular < 270)
		    return 3; // golongan 3
		if(angular >= 270 && angular < 360)
			return 4; // golongan 4
		return 0;
	}

	// direction in degrees
	public final static double direction(double currentDir, double toDir) {
	    // Takes the difference under both normalizations and keeps the one with the smaller
	    // magnitude. Example: from 350 to 10, norm180 gives 10 - (-10) = 20 and norm360 gives
	    // -340, so it returns 20.
	    double resultHalf = norm180(toDir) - norm180(currentDir);
	    double result = norm360(toDir) - norm360(currentDir);	
	    if(Math.abs(resultHalf) < Math.abs(result))
	         result = resultHalf;
	    return result;
	}
	
	// direction in degrees
	public static final double maxDirection(double currentDir, double toDir) {
	    // Computes the same two differences as direction but keeps the larger magnitude, so from
	    // 350 to 10 it returns -340.
	    double resultHalf = norm180(toDir) - norm180(currentDir);
	    double result = norm360(toDir) - norm360(currentDir);	
	    if(Math.abs(resultHalf) > Math.abs(result))
	         result = resultHalf;
	    return result;
	}
	
	/**
	 * Adds or subtracts one whole turn per loop pass, so very large angles take proportionally
	 * many passes.
	 */
	public static double norm360(double angular){
        while(angular >= 360) 
            angular -= 360;
        while(angular < 0) 
            angular += 360;
        return angular;
    }

	/**
	 * Reduces d into (-rad, rad) and keeps its sign: 370 with rad 360 gives 10, and -370 gives
	 * -10.
	 */
	public final static double normBts(double d, double rad) {
	    while(d >= rad) 
	        d -= rad;
	    while(d <= -rad) 
	        d += rad;
	    return d;
	}	
}
