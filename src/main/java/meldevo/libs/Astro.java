package meldevo.libs;

import anywheresoftware.b4a.BA;
import anywheresoftware.b4a.keywords.DateTime;

import java.text.ParseException;

/**
 * The BA annotations publish this class to B4A under the name "Astro"; the author and version
 * values are metadata only.
 */
@BA.Author("AstroLibAuthor")
@BA.ShortName("Astro")
@BA.Version(1.3f)
public class Astro
{


    /**
     * Fields from here down are shared working storage for Moon, computeJulianDay and
     * computeMoonPosition; several are reused as scratch (for example sidereal, dayOfMonth,
     * midDec, quadA, dayFraction), so read each use in its own method rather than trusting the
     * field name.
     */
    double quadA;
    double startRA;
    double moonRA;
    double quadB;
    double obsLatitude;
    double cosLatitude;
    double hourIndex;
    double dayOfMonth;
    double startDec;
    double midDec;
    double moonDec;
    double riseFraction;
    double dayFraction;
    double sample0;
    double sample1;
    double sample2;
    double sunAnomaly;
    double hourAngleStart;
    double hourAngleMid;
    double hourAngleEnd;
    double julianDayNumber;
    double meanLongitude;
    double siderealStart;
    double siderealEnd;
    double obsLongitudeFrac;
    double meanAnomaly;
    double month;
    double ascendingNode;
    double interpFraction;
    double sidereal;
    double daysSinceEpoch;
    double julianCenturies;
    double riseTime;
    double distanceTerm;
    double latitudeTerm;
    double midAltitude;
    double longitudeTerm;
    double year;
    double cosZenith;
    double zoneOffsetDays ;
    double zenithAngle;
    
    
    /**
     * Zenith distances in degrees that callers can pass to setZenith; they are plain instance
     * fields, not constants, so assigning them changes nothing unless setZenith is called
     * afterwards.
     */
    public  double OFFICIAL = 90.83333333;
    public  double CIVIL = 96;
    public  double NAUTICAL = 102;
    public  double ASTRONOMICAL = 108;
    
    /**
     * Initialised from OFFICIAL, which works only because OFFICIAL is declared and initialised
     * above it; only tsun reads this, so it affects Sun but not Moon.
     */
    private double zenith = OFFICIAL;
    
    public double getZenith()
    {
        return this.zenith;
    }

    /**
     * Takes effect on the next Sun call; no range check is made, and a value for which the cosine
     * test in tsun exceeds 1 yields "--:--".
     */
    public void setZenith(double value)
    {
        this.zenith = value;
    }
    
    /**
     * Shared result array: Sun and Moon replace it with a fresh array at entry, and tsun writes
     * into it by index.
     */
    private String[] RiseSet = new String[2];  // To contain rise and set times
    /**
     * Indexed [sample][quantity] from 1 to 3 in both dimensions; row 0 and column 0 are never
     * used.
     */
    double[][] moonSamples = new double[4][4];
    /**
     * Set to 1 when the hourly scan in Moon finds a rising or setting crossing; Moon resets both
     * flags before returning, because as fields they would otherwise carry over into the next
     * call.
     */
    double foundRise=0;
    double foundSet=0;
    double interpRA=0;
    double interpDec=0;
    double startAltitude=0;
    double endAltitude=0;
    double centuryCorrection=0;
    double moonParallax=0;
    double riseHour=0;
    double riseMinute=0;
    double twoPi= 2*Math.PI;
    double degToRad= Math.PI/180;
    /**
     * Moon adds this once per hourly step, so 24 steps advance the sidereal angle by about 6.3
     * radians, slightly more than one turn.
     */
    double siderealHourRate= 0.26251616834300473; // sidereal radians per solar hour



    //Methods
    public int HebMoonPhase(int dayIn,int monthIn,int yearIn) throws ParseException{
        // The bitwise | evaluates every test, with no side effects. Days up to 31 pass for any
        // month, and DateTime.Add below carries the extra days into the following month.
        if (yearIn<100 | dayIn<1 | dayIn>31 | monthIn<1 | monthIn>12) return -1;
        // Rejects 5 to 14 October 1582, the dates skipped by the Gregorian switch.
        if (yearIn==1582 & monthIn==10 & dayIn>4 & dayIn<15) return -1;
        // Sets the date pattern used by DateTime.DateParse everywhere in the app; the "01/01/..."
        // literals here, in Tishrei1 and in Julianday are written in this dd/MM/yyyy form.
        DateTime.setDateFormat("dd/MM/yyyy");
        // The extra hour keeps the day count in GToH from dropping a day when it truncates the
        // millisecond difference from a midnight-based Tishrei 1.
        long dGreg = DateTime.DateParse("01/01/2000")+3600000; // one hour past midnight
        dGreg = DateTime.Add(dGreg,yearIn-2000,monthIn-1,dayIn-1); // advance to the requested date
        // The value returned is the day of the Hebrew month (1 to 30) computed by GToH, or -1 from
        // the checks above.
        int n = GToH(dGreg, dayIn, monthIn, yearIn);
        return n;
    }
    /**
     * Converts a tick value to the day of the Hebrew month: it finds the Hebrew year whose Tishrei
     * 1 is the last one not after dGreg, then subtracts month lengths from the day count until the
     * remainder fits in a month. gday, gmonth and gyear are not read.
     */
    private int GToH(long dGreg,int gday,int gmonth, int gyear) throws ParseException{
        boolean bHaser,bShalem,bWhile,bLeap;
        int nMonthH,nDays,nLengthOfYear,nDateH,nMonthLen=0,nOneMolad=29,nAvrgYear=nOneMolad*12;
	// find gregorian date of beginning of Hebraic year
	long dTishrei1;
	// first estimate of the Hebrew year from the days since 1/1/1900
	int nYearH=((int)((dGreg-DateTime.DateParse("01/01/1900"))/86400000)+2067025)/nAvrgYear+1;
	// The estimate divides by nAvrgYear = 348 days, shorter than any Hebrew year, so it runs high.
	// Example: 1 Jan 2000 is about 36524 days after 1900; (36524 + 2067025) / 348 = 6044, plus 1
	// gives 6045, and the second branch below walks back to the correct year.
	dTishrei1 = Tishrei1(nYearH);
	if (dTishrei1 != dGreg) {
		// search
		if (dTishrei1 < dGreg) {
			// Climbs while the next year's Tishrei 1 still falls on or before the date, leaving
			// nYearH as the year containing it.
			while (Tishrei1(nYearH+1) <= dGreg)
			{
				nYearH++;
			}
		}
		else
		{
			// Tishrei1(nYearH) is already known to be after the date, so the search starts one
			// year lower and keeps going down until a Tishrei 1 is not after the date.
			nYearH--;  // start 1 year earlier
			while (Tishrei1(nYearH) > dGreg)
			{
				nYearH--;
			}
		}
	}
	// Year now found. nMonthH starts at the beginning
	int nDaysThisYear= (int)((dGreg - Tishrei1(nYearH))/86400000);
        // nDays is the zero-based day within the Hebrew year and is reduced month by month below.
        nDays=nDaysThisYear;
        nLengthOfYear = LengthOfYear(nYearH);

	// Only the year lengths 353 to 355 and 383 to 385 that LengthOfYear can return are tested; a
	// 353 or 383 day year shortens month 3, and a 355 or 385 day year lengthens month 2.
	bHaser=((nLengthOfYear==353) | (nLengthOfYear==383));
	bShalem=((nLengthOfYear==355) | (nLengthOfYear==385));
	bLeap=IsLeapH(nYearH);

        // nMonthH starts with Tishrei
	nMonthH=1;
	// Months are numbered from Tishrei = 1. Example: in a regular year with nDays = 45, month 1
	// takes 30 leaving 15, which is less than month 2's 29, so the result is day 16.
	do {

            // month lengths
            switch (nMonthH) {
		case 1:
		case 5:
		case 8:
		case 10:
		case 12:
			nMonthLen = 30;
			break;
		case 2:
			nMonthLen = (bShalem) ? 30 : 29;
			break;
		case 3:
			nMonthLen = (bHaser) ? 29 : 30;
			break;
		case 4:
		case 7:
		case 9:
		case 11:
		case 13:
			nMonthLen = 29;
			break;
		case 6:
			nMonthLen = 30;
			break;
            }


            // The loop ends on the first month whose length exceeds the remaining days, so nDays
            // stays between 0 and that month's length minus one.
            bWhile=(nDays >= nMonthLen);

            if (bWhile){
		// In a non-leap year month 6 is skipped by stepping from 5 straight to 7.
		if (nMonthH==5)  // month 6 exists only in a leap year
                {
                    nMonthH+=(bLeap) ? 1 : 2 ;
                } else nMonthH++;
                nDays-=nMonthLen;
            }
        } while (bWhile);

        // Converts the zero-based remainder to a 1-based day.
        nDateH=nDays+1;
	return nDateH;
    }
    /**
     * Returns, as ticks, the local midnight of 1 Tishrei of the given Hebrew year. It adds 29
     * days, 12 hours and 793 parts per elapsed month to a starting offset, applies the
     * postponement rules, and then rebases the day count onto 1 January 1900.
     */
    private long Tishrei1(int nYearH) throws ParseException {
	long DateTishrei1; // To be found
	//find months since the beginning of hebrew calendar
	int n,nChalakim,nHours,nDays,nDayOfWeek;
	// For years near 5800, n is about 71,700, so n*793 is about 57 million, far inside int range.
	n=MonSinceFirstMolad(nYearH);
	//Hours, Mins, Sec
	nChalakim=(n*793)+204;
	// Carries whole hours out of the parts; the % on the next line keeps the remainder between 0
	// and 1079.
	nHours=(n*12)+5+(nChalakim/1080);   //each hour 1080 chalakim
	nChalakim%=1080;
	// Carries whole days out of the hours; nDays % 7 then gives the weekday index that the
	// postponement tests below compare against.
	nDays=(n*29)+2+(nHours/24);
	nHours%=24;
        nDayOfWeek=nDays%7;
	// postponement rules
	if ((nHours*1080)+nChalakim>=9924 & !IsLeapH(nYearH) & nDayOfWeek==3) {
		// The hour and part total is measured from the start of the day; each of the first two
		// rules applies only when all three of its conditions hold, and they add 2 days and 1 day
		// respectively.
		nDays+=2;
	}
	else if ((nHours*1080)+nChalakim>=16789 & IsLeapH(nYearH-1) & nDayOfWeek==2) {
            nDays++;
	} else {
            // When neither earlier rule applies, a late molad moves the day forward and the
            // weekday index moves with it, wrapping modulo 7, so the weekday test that follows
            // sees the shifted day.
            if (nHours>=18) {
                nDays++; nDayOfWeek++;  // molad at or after 18:00 moves to the next day
                nDayOfWeek%=7;
            }
            if (nDayOfWeek==1 | nDayOfWeek==4 | nDayOfWeek==6) {
                nDays++; nDayOfWeek++;
            }
	}
	// Convert to Gregorian!
	nDays=nDays-2067025;
	DateTishrei1 = DateTime.DateParse("01/01/1900"); //from 1900
	// The cast to long comes before the multiply; days after 1900 times 86400000 would overflow an
	// int.
	DateTishrei1=DateTishrei1+((long)nDays*86400000);  // 86400000 mil sec in a day
	return DateTishrei1;
    }
    /**
     * Marks 7 of every 19 years as leap years; the positions match those counted by the ladder in
     * MonSinceFirstMolad.
     */
    private boolean IsLeapH(int hyear)
    {
	int i = hyear % 19;
	return (i==0 | i==3 | i==6 | i==8 | i==11 | i==14 | i==17);
    }
    /**
     * Returns the number of days from this year's Tishrei 1 to the next one's; GToH compares it
     * against 353, 355, 383 and 385.
     */
    private int LengthOfYear(int nYearH) throws ParseException
    {
	long dThisTishrei1,dNextTishrei1;
	dThisTishrei1 = Tishrei1(nYearH);
	dNextTishrei1 = Tishrei1(nYearH+1);
	int nDaysThisYear = (int)((dNextTishrei1 - dThisTishrei1)/86400000);
	return nDaysThisYear;
    }
    /**
     * Counts 235 months per completed 19-year cycle, 12 per completed year in the current cycle,
     * and one more for each leap year already completed in it. Example: for year 5760, 5759 / 19 =
     * 303 with remainder 2, giving 235*303 + 2*12 = 71229 and no extra months, since the remainder
     * is below 3.
     */
    private int MonSinceFirstMolad(int nYearH)
    {
	int n=0;
	//find 19-year periods
	n+=235*((nYearH-1)/19)+(nYearH-1)%19*12;
	// add the leap months of the current cycle
	if ((nYearH-1)%19>=17) n+=6;
	else if ((nYearH-1)%19>=14) n+=5;
	else if ((nYearH-1)%19>=11) n+=4;
	else if ((nYearH-1)%19>=8) n+=3;
	else if ((nYearH-1)%19>=6) n+=2;
	else if ((nYearH-1)%19>=3) n+=1;

	return n;
    }

    
    
    /**
     * Finds moonrise and moonset for a local date. It samples the Moon's position at local
     * midnight, +12 h and +24 h, fits a quadratic through each quantity, scans 24 hourly intervals
     * for a change of sign in altitude, and solves a second quadratic within any interval that
     * shows one. deltahour is the zone offset in hours east of Greenwich.
     */
    public String[] Moon(int dayIn, int monthIn, int yearIn, double latitude, double longitude, double deltahour ){
      RiseSet = new String[2]; // a new array each call: an earlier result stays as it was
      // Same checks as HebMoonPhase, reported as text in both slots.
      if (yearIn<100 | dayIn<1 | dayIn>31 | monthIn<1 | monthIn>12) {RiseSet[0] = "Date error";   RiseSet[1] = "Date error"; return RiseSet;}
      if (dayIn<15 & yearIn==1582 & monthIn==10 & dayIn>4) {RiseSet[0] = "Date error";   RiseSet[1] = "Date error"; return RiseSet;}
      int Count;
      double a;


      // These placeholders remain for any event the hourly scan does not find.
      RiseSet[0] = "--:--";
      RiseSet[1] = "--:--";

      obsLatitude = latitude;

      // Longitude as a fraction of a full turn, so 90 east becomes 0.25.
      obsLongitudeFrac = longitude/360;

      // Negative for zones east of Greenwich: deltahour = 2 gives -1/12 day, moving local midnight
      // back to 22:00 UT of the day before.
      zoneOffsetDays = -deltahour/24;

      dayOfMonth = dayIn;

      month = monthIn;

      year = yearIn;

//1.  Julian day of midnight on date in question, this is the Julian date at noon of the preceding day
      computeJulianDay();

// sidereal time calculation
      daysSinceEpoch = julianDayNumber - 2451545.0 + dayFraction;

      // Julian centuries from the epoch value 2451545.0; computeJulianDay gives exactly -0.5 days
      // for 1 January 2000, the midnight before that epoch.
      julianCenturies = daysSinceEpoch / 36525.0;

      // Sidereal time in seconds, adjusted for zone and longitude and then divided down to days;
      // only the fractional part is kept, turning it into an angle that is then stored in
      // julianCenturies.
      sidereal = 24110.5 + 8640184.813*julianCenturies;

      sidereal += 86636.6*zoneOffsetDays + 86400.0*obsLongitudeFrac ;
      sidereal = sidereal / 86400.0;

      a = Math.floor(sidereal);
      sidereal = sidereal - a;
      // From here on, julianCenturies holds the local sidereal angle in radians at the start of
      // the day, not centuries.
      julianCenturies = sidereal * 360.0 * degToRad;

// Moon position

//2.  Compute Moon's position data at three times, half a day apart.

       daysSinceEpoch +=zoneOffsetDays;

       // Three samples half a day apart: index 1 at local midnight, 2 at noon, 3 at the next
       // midnight. computeMoonPosition overwrites dayFraction and dayOfMonth, which is why
       // computeJulianDay ran first.
       for( Count = 1; Count<4;Count++){

           computeMoonPosition();


           // computeMoonPosition leaves its results in moonRA, moonDec and moonParallax; they are
           // copied out before the next call overwrites them.
           moonSamples[Count][1] = moonRA;
           moonSamples[Count][2] = moonDec;
           moonSamples[Count][3] = moonParallax;

           daysSinceEpoch += 0.5;

       }

//3.  Make sure the RA's are continuous
      if (moonSamples[2][1] <= moonSamples[1][1] ) {
        // RA wraps at 2π. Adding 2π where it fell (6.2 then 0.1 becomes 6.2 then 6.383) keeps the
        // three samples rising, so the quadratic does not swing through a full turn.
        moonSamples[2][1] = moonSamples[2][1] + twoPi;
        }
      if (moonSamples[3][1] <= moonSamples[2][1]) {
        moonSamples[3][1] = moonSamples[3][1] + twoPi;
        }

//4.  Zenith distance of the Moon at rise and set.

      // cosZenith is the cosine of that zenith distance
      zenithAngle = degToRad *(90.567 - 41.685/moonSamples[2][3]);
      // sidereal now holds the sine of the latitude; it is the sinφ term in every altitude formula
      // below.
      sidereal = Math.sin(obsLatitude * degToRad);
      cosLatitude = Math.cos(obsLatitude * degToRad);
      cosZenith = Math.cos(zenithAngle);


//5.  Compute rise and set times.

      startRA = moonSamples[1][1];
      // startRA and startDec describe the start of the current hour; they begin at the midnight
      // sample and each iteration hands its end values forward.
      startDec = moonSamples[1][2];


      //  loop Count from 0 to 23
      for(Count = 0; Count<24; Count++){
        // Each pass covers local hour Count to Count+1; interpFraction is the end of that hour as
        // a fraction of the 24-hour sample span.
        hourIndex = Count;

        interpFraction = (hourIndex + 1.0) / 24.0;
        sample0 = moonSamples[1][1];
        sample1 = moonSamples[2][1];
        sample2 = moonSamples[3][1];
        // quadA and quadB shape a quadratic that equals sample0, sample1 and sample2 at fractions
        // 0, 0.5 and 1; substituting 0.5 gives sample0 + quadA = sample1, and 1 gives sample2.
        quadA = sample1 - sample0;
        quadB = sample2 - sample1 - quadA;
        a = interpFraction * (2.0 * quadA + quadB * (2.0 * interpFraction - 1.0));
        interpRA = sample0 + a;

        sample0 = moonSamples[1][2];
        sample1 = moonSamples[2][2];
        sample2 = moonSamples[3][2];
        quadA = sample1 - sample0;
        quadB = sample2 - sample1 - quadA;
        interpDec = sample0 + interpFraction * (2.0 * quadA + quadB * (2.0 * interpFraction - 1.0));
        // Sidereal angle at the start and the end of the hour, stepping from the day's starting
        // angle.
        siderealStart = julianCenturies + hourIndex * siderealHourRate;

        siderealEnd = siderealStart + siderealHourRate;
        // The interpolated RA can fall below startRA after a wrap; adding 2π keeps the hour angle
        // difference small.
        if (interpRA < startRA) {
            interpRA += twoPi;
        }
        // Hour angles at the start, end and middle of the hour; the middle uses the mean of the
        // two ends.
        hourAngleStart = siderealStart - startRA;
        hourAngleEnd = siderealEnd - interpRA;
        hourAngleMid = (hourAngleEnd + hourAngleStart) / 2.0;
        midDec = (interpDec + startDec) / 2.0;              
        // Only the first hour computes its starting altitude; afterwards it is the previous hour's
        // end altitude. Each altitude value is sinφ·sinδ + cosφ·cosδ·cosH minus cosZenith, so it
        // is zero when the Moon is at the rise and set zenith distance.
        if (hourIndex==0) {
          startAltitude = sidereal * Math.sin(startDec) + cosLatitude * Math.cos(startDec) * Math.cos(hourAngleStart) - cosZenith;
        }
        endAltitude = sidereal * Math.sin(interpDec) + cosLatitude * Math.cos(interpDec) * Math.cos(hourAngleEnd) - cosZenith;
        // Compares the signs of the two altitudes. An exact zero gives 0/0 = NaN, which never
        // equals anything, so such an hour also counts as a crossing.
        if ((startAltitude / Math.abs(startAltitude)) != (endAltitude / Math.abs(endAltitude))){
          midAltitude = sidereal * Math.sin(midDec) + cosLatitude * Math.cos(midDec) * Math.cos(hourAngleMid) - cosZenith;

//  solve the quadratic for the square root

          quadA = 2.0 * endAltitude - 4.0 * midAltitude + 2.0 * startAltitude;
          // With f(0) = start, f(0.5) = mid and f(1) = end, f(x) = quadA·x² + quadB·x + start.
          // Check: quadA + quadB = end - start.
          quadB = 4.0 * midAltitude - 3.0 * startAltitude - endAltitude;
          // dayOfMonth now holds the discriminant and, after the square root, its root; it is no
          // longer a date here.
          dayOfMonth = quadB * quadB - 4.0 * quadA * startAltitude;
          if (dayOfMonth>=0){
            dayOfMonth = Math.pow(dayOfMonth, 0.5);


            //  is this a rising or a setting moon?

            if (startAltitude < 0 & endAltitude > 0) {
               foundRise = 1;
            }
            if (startAltitude > 0 & endAltitude < 0) {
               foundSet = 1;
            }

            // Takes the '+' root first and falls back to the '-' root when the first lies outside
            // the hour (0 to 1).
            riseFraction = (-quadB + dayOfMonth) / (2.0 * quadA);

            if (riseFraction > 1 | riseFraction < 0) {
               riseFraction = (-quadB - dayOfMonth) / (2.0 * quadA);
            }

            // Example: a root of 0.75 in hour 5 gives 5.75, which formats as 05:45.
            riseTime = hourIndex + riseFraction + 0.0;

            riseHour = Math.floor(riseTime);

            // Rounds to the nearest minute; 59.6 minutes rounds to 60 and is carried into the hour
            // on the next lines.
            riseMinute = Math.floor((riseTime - riseHour) * 60 + 0.5);
            if (riseMinute == 60.0) {
               riseHour = riseHour + 1.0;
               riseMinute = 0.0;
            }

            if (startAltitude < 0 & endAltitude > 0) {
              String st1,st2;
              if (riseHour<10) st1= "0"+ Integer.toString((int)riseHour);  else  st1= Integer.toString((int)riseHour);
              if (riseMinute<10) st2= "0"+ Integer.toString((int)riseMinute); else st2= Integer.toString((int)riseMinute);
              RiseSet[0] =  st1+":"+st2;
            }

            if (startAltitude > 0 & endAltitude < 0) {
              String st1,st2;
              if (riseHour<10) st1= "0"+ Integer.toString((int)riseHour); else  st1= Integer.toString((int)riseHour);
              if (riseMinute<10) st2= "0"+ Integer.toString((int)riseMinute); else st2= Integer.toString((int)riseMinute);
              RiseSet[1] =  st1+":"+st2;
            }

          } //if b*b - 4*a*altitude >= 0
        }
      // Hands this hour's end state to the next iteration; this must happen even when no crossing
      // was found.
      startRA = interpRA;
      startDec = interpDec;
      startAltitude = endAltitude;
      }

//6.  If no horizon crossing was found, the moon stays on one side of the horizon.

      if (foundRise ==0 & foundSet == 0) {
        // Every branch of this block writes the "--:--" already set at entry, so an event not
        // found in the scan always reads "--:--".
        if (endAltitude < 0) {
           RiseSet[0] = "--:--";
        }
        if (endAltitude > 0) {
           RiseSet[1] = "--:--";
        }
      } else {
        if (foundRise == 0.0) {
           RiseSet[0] = "--:--";
        }
        if (foundSet == 0.0) {
           RiseSet[1] = "--:--";

        }
      }

      // Clearing the flags here stops a rise or set found in this call from being counted in the
      // next one.
      this.foundRise=0;
      this.foundSet=0;

      return RiseSet;

    }

    /**
     * Julian Day of the date held in year, month and dayOfMonth; it writes julianDayNumber and
     * dayFraction. Example, 1 January 2000: -3500 + 30 + 1 - 15 + 1721027 + 2 + 734000 = 2451545,
     * with dayFraction -0.5.
     */
    private void computeJulianDay(){
        double gregorian;

//Step 1.  Test the date for Gregorian versus Julian calendar

      gregorian = 1;
      // Years before 1582 are treated as Julian-calendar dates: gregorian = 0 cancels the century
      // correction and the +2 below.
      if (year < 1582){
          gregorian = 0;
      }

// Step 2.  Compute the fraction of the day in hours, etc.
      midDec=dayOfMonth; dayFraction = dayOfMonth - midDec - 0.5;
// Step 3. Compute the Julian Day Number

      julianDayNumber = -Math.floor(7 * (Math.floor((month+9)/12) + year) / 4);

      // For any month except 9, sidereal becomes the sign of month-9 and the year is shifted by
      // that sign times floor(|month-9|/7). Month 9 has no sign, so it takes the year directly.
      if (gregorian!=0) {
         if (month!=9) {
            quadA = Math.abs(month-9) ;
            sidereal = (month-9)/quadA;
            centuryCorrection = Math.floor(year + sidereal*Math.floor(quadA/7));
         } else
         {centuryCorrection = year;}

         // Century correction: 2000 (via 1999) gives century 19, then -floor(20*3/4) = -15.
         centuryCorrection = Math.floor(centuryCorrection/100);
         centuryCorrection= -Math.floor((centuryCorrection + 1) * 3 / 4);
      }
      // midDec holds the whole day number copied from dayOfMonth above.
      julianDayNumber += Math.floor(275 * month / 9) + midDec + centuryCorrection*gregorian;
      julianDayNumber += 1721027 + 2 * gregorian + 367 * year;

      // dayFraction is dayOfMonth - midDec - 0.5 = -0.5 for the values set above, so this branch
      // does not change the result.
      if (dayFraction >= 0) {
          dayFraction = dayFraction + 1;
          julianDayNumber--;
      }
   }

  /**
   * Evaluates a short trigonometric series for the Moon at daysSinceEpoch and leaves RA and
   * declination in radians in moonRA and moonDec, plus the distance-derived value in moonParallax.
   * It overwrites dayFraction, dayOfMonth and sidereal as scratch angles.
   */
  private void computeMoonPosition(){
//Step 1.  Compute  goniometric data for the Moon at related time

   meanLongitude = 0.606434 + 0.03660110129 * daysSinceEpoch;
   // Each argument is a revolution count that grows linearly with days; dayFraction and dayOfMonth
   // are reused here to hold two of these angles.
   meanAnomaly = 0.374897 + 0.03629164709 * daysSinceEpoch;
   dayFraction = 0.259091 + 0.0367481952 * daysSinceEpoch;
   dayOfMonth = 0.827362 + 0.03386319198 * daysSinceEpoch;
   ascendingNode = 0.347343 -0.00014709391 * daysSinceEpoch;
   sunAnomaly = 0.993126 + 0.0027377785 * daysSinceEpoch;

//  keep the fractional part of a revolution

   meanLongitude = meanLongitude -  Math.floor(meanLongitude);
   // Keeping only the fractional revolution keeps the sine arguments small before scaling to
   // radians below.
   meanAnomaly = meanAnomaly -  Math.floor(meanAnomaly);
   dayFraction = dayFraction -  Math.floor(dayFraction);
   dayOfMonth = dayOfMonth -  Math.floor(dayOfMonth);
   ascendingNode = ascendingNode -  Math.floor(ascendingNode);
   sunAnomaly = sunAnomaly -  Math.floor(sunAnomaly);

   meanLongitude = meanLongitude * twoPi;
   meanAnomaly = meanAnomaly * twoPi ;
   dayFraction = dayFraction * twoPi;
   dayOfMonth = dayOfMonth * twoPi;
   ascendingNode = ascendingNode * twoPi;
   sunAnomaly = sunAnomaly * twoPi;

//  Step 2.  Compute
//           latitude portion of the Moon position

      latitudeTerm=0.39558*Math.sin(dayFraction + ascendingNode);
      // Sum of latitude terms; it feeds both the RA correction and the declination.
      latitudeTerm =latitudeTerm+  0.082 * Math.sin(dayFraction);
      latitudeTerm =latitudeTerm+ 0.03257 * Math.sin(meanAnomaly - dayFraction - ascendingNode);
      latitudeTerm =latitudeTerm+  0.01092 * Math.sin(meanAnomaly + dayFraction + ascendingNode);
      latitudeTerm =latitudeTerm+  0.00666 * Math.sin(meanAnomaly - dayFraction);
      latitudeTerm =latitudeTerm- 0.00644 * Math.sin(meanAnomaly + dayFraction - 2 * dayOfMonth + ascendingNode);
      latitudeTerm =latitudeTerm-  0.00331 * Math.sin(dayFraction - 2 * dayOfMonth + ascendingNode);
      latitudeTerm =latitudeTerm-  0.00304 * Math.sin(dayFraction - 2 * dayOfMonth);
      latitudeTerm =latitudeTerm-  0.0024 * Math.sin(meanAnomaly - dayFraction - 2 * dayOfMonth - ascendingNode);
      latitudeTerm =latitudeTerm+  0.00226 * Math.sin(meanAnomaly + dayFraction);
      latitudeTerm =latitudeTerm-  0.00108 * Math.sin(meanAnomaly + dayFraction - 2 * dayOfMonth);
      latitudeTerm =latitudeTerm-  0.00079 * Math.sin(dayFraction - ascendingNode);
      latitudeTerm =latitudeTerm+  0.00078 * Math.sin(dayFraction + 2 * dayOfMonth + ascendingNode);

//  Distance portion of the Moon position

      distanceTerm = 1 - 0.10828 * Math.cos(meanAnomaly);
      // Sum of distance terms; it starts at 1 and is used below under square roots.
      distanceTerm =distanceTerm- 0.0188  * Math.cos(meanAnomaly - 2 * dayOfMonth);
      distanceTerm =distanceTerm- 0.01479 * Math.cos(2 * dayOfMonth);
      distanceTerm =distanceTerm+ 0.00181 * Math.cos(2 * meanAnomaly - 2 * dayOfMonth);
      distanceTerm =distanceTerm- 0.00147 * Math.cos(2 * meanAnomaly);
      distanceTerm =distanceTerm- 0.00105 * Math.cos(2 * dayOfMonth - sunAnomaly);
      distanceTerm =distanceTerm- 0.00075 * Math.cos(meanAnomaly - 2 * dayOfMonth + sunAnomaly);

//  Longitude portion of the Moon position

      longitudeTerm = 0.10478 * Math.sin(meanAnomaly);
      // Sum of longitude terms, added to meanLongitude to give RA.
      longitudeTerm =longitudeTerm- 0.04105 * Math.sin(2 * dayFraction + 2 * ascendingNode);
      longitudeTerm =longitudeTerm- 0.0213  * Math.sin(meanAnomaly - 2 * dayOfMonth);
      longitudeTerm =longitudeTerm- 0.01779 * Math.sin(2 * dayFraction + ascendingNode);
      longitudeTerm =longitudeTerm+ 0.01774 * Math.sin(ascendingNode);
      longitudeTerm =longitudeTerm+ 0.00987 * Math.sin(2 * dayOfMonth);
      longitudeTerm =longitudeTerm- 0.00338 * Math.sin(meanAnomaly - 2 * dayFraction - 2 * ascendingNode);
      longitudeTerm =longitudeTerm- 0.00309 * Math.sin(sunAnomaly);
      longitudeTerm =longitudeTerm- 0.0019  * Math.sin(2 * dayFraction);
      longitudeTerm =longitudeTerm- 0.00144 * Math.sin(meanAnomaly + ascendingNode);
      longitudeTerm =longitudeTerm- 0.00144 * Math.sin(meanAnomaly - 2 * dayFraction - ascendingNode);
      longitudeTerm =longitudeTerm- 0.00113 * Math.sin(meanAnomaly + 2 * dayFraction + 2 * ascendingNode);
      longitudeTerm =longitudeTerm- 0.00094 * Math.sin(meanAnomaly - 2 * dayOfMonth + sunAnomaly);
      longitudeTerm =longitudeTerm- 0.00092 * Math.sin(2 * meanAnomaly - 2 * dayOfMonth);


//  Step 3 Compute the right ascension and declination of the Moon

      sidereal = longitudeTerm / Math.pow((distanceTerm - latitudeTerm * latitudeTerm), 0.5);
      // x/sqrt(1-x²) inside atan equals asin(x), so RA is meanLongitude plus the arcsine of the
      // scaled longitude term.
      moonRA =  meanLongitude + Math.atan(sidereal / Math.pow((1.0 - sidereal * sidereal), 0.5));

      // Declination is likewise the arcsine of latitudeTerm / sqrt(distanceTerm).
      sidereal = latitudeTerm / Math.pow(distanceTerm, 0.5);
      moonDec = Math.atan(sidereal / Math.pow((1.0 - sidereal * sidereal), 0.5));

      // Moon compares this middle-sample value inside its zenith-distance formula for rise and
      // set.
      moonParallax = 60.40974 * Math.pow(distanceTerm, 0.5);
}



// Sunrise and sunset
  public String[] Sun(int dayIn, int monthIn, int yearIn, double latitude, double longitude, double deltahour ){
    // Computes sunrise and sunset for a local date using the zenith set by setZenith; deltahour is
    // the zone offset in hours east of Greenwich.
    int  N1,N2,N3,dayNo ;
    RiseSet = new String[2]; // a new array each call: an earlier result stays as it was
    if (yearIn<100 | dayIn<1 | dayIn>31 | monthIn<1 | monthIn>12) {RiseSet[0] = "Date error";   RiseSet[1] = "Date error"; return RiseSet;}
    if (dayIn<15 & yearIn==1582 & monthIn==10 & dayIn>4) {RiseSet[0] = "Date error";   RiseSet[1] = "Date error"; return RiseSet;}
    // Day of the year without a calendar table. Example, 1 March 2021: N1 = 825/9 = 91, N2 = 12/12
    // = 1, N3 = 1 + floor(3/3) = 2, giving 91 - 2 + 1 - 30 = 60. In leap year 2020, N3 = 1 and the
    // result is 61.
    N1 = monthIn*275/9;
    N2 = (int) Math.floor( (monthIn + 9) / 12 );
    N3 = (int) (1+Math.floor(( yearIn - 4* Math.floor(yearIn/4) + 2) / 3 ));
    // N1 and N2 use integer division, while N3's division by 3 is done in double because
    // Math.floor returns a double.
    dayNo = N1 - N2 * N3 + dayIn - 30;

    // Order 0 is the rise and 1 the set; tsun also stores its string in RiseSet, and these
    // assignments write the same value again.
    RiseSet[0] = tsun(0, dayNo, latitude, longitude, deltahour);
    RiseSet[1] = tsun(1, dayNo, latitude, longitude, deltahour);

    return RiseSet;
  }

  /**
   * Works out one rise or set time for day-of-year N as "HH:MM" in local time, or "--:--". It
   * takes an approximate time, the Sun's mean anomaly and true longitude, right ascension and
   * declination, then solves for the hour angle at the zenith distance held in zenith.
   */
  private String tsun(int order, int N, double latit, double longit, double deltahour){

    double sinDec, cosDec,  cosH, t,  lngHour;
    double H;
    double M,L,RA,TT,UT;
    double toDeg,toRad,Lquadrant, RAquadrant;
    double localT;
    int ht;
    double mint;
    toDeg = 180/Math.PI;
    toRad = Math.PI/180;
//change longitude to hour value and calculate an approximate time

    lngHour = longit/15;
    // First guess at the event time in days: 06:00 local solar time for a rise, 18:00 for a set,
    // shifted by the longitude in hours.
    t = N + ((( order * 12 ) + 6 - lngHour)/24);


// calculate the sun's mean anomaly
  M = (0.9856 * t) - 3.289;

// sun's true longitude
  L = M + (1.916 * Math.sin(toRad*M)) + (0.020 * Math.sin(2 * toRad * M)) + 282.634;

  // Adding 720 before % 360 keeps a slightly negative longitude in the range 0 to 360.
  L = (L + 720) % 360;

//right ascension

  RA = toDeg*Math.atan(0.91764 * Math.tan(toRad*L));
  // atan returns -90 to 90 degrees; this and the next lines move RA into the same 90-degree
  // quadrant as L. Example: L = 200 gives atan of about 18.5, quadrants 180 and 0, so RA becomes
  // 198.5, or about 13.23 hours after the division by 15.
  RA = (RA + 720)%360;
  Lquadrant  = Math.floor( L/(90))*(90);
  RAquadrant = Math.floor(RA/90)*90;
  RA = RA + (Lquadrant - RAquadrant);

  RA = ((RA + 720) % 360)/15;
// calculate the sun's declination
  sinDec = 0.39782 * Math.sin(toRad*L);


  // cos(asin(x)) is never negative, which matches a declination between -90 and 90.
  cosDec = Math.cos(Math.asin(sinDec));

//calculate the Sun's local hour angle

  cosH =  (Math.cos(toRad*zenith) - Math.sin(toRad*latit)*sinDec)/(Math.cos(toRad*latit)*cosDec);

//the sun does not reach the zenith distance on this date
  if (cosH > 1){
    // A cosine above 1 means the Sun does not reach the zenith distance on this day, so the slot
    // reads "--:--".
    RiseSet[order] = "--:--";
  } else {

//finish calculating H and convert into hours

    if (order==0) H = 360 - Math.acos(cosH)*toDeg;
    else H = Math.acos(cosH)*toDeg;


    // For a rise, H is 360 - acos, placing the event before the meridian. The result is a local
    // mean time in hours before the longitude and zone shifts.
    TT = H/15 + RA - ( 0.06571 * t) - 6.622;

    UT = TT - lngHour;
//The UT values found are converted to local time by adding the desired time zone/local offset:
    localT = UT + deltahour;
    // Adding 48 before % 24 keeps negative times in the range 0 to 24.
    localT = ((localT + 48) % 24);

    ht = (int)Math.floor(localT);
    // Example: localT = 6.9995 gives minute floor(59.97 + 0.5) = 60, which carries to "07:00".
    mint = Math.floor((localT - Math.floor(localT)) * 60 + 0.5);
    if (mint == 60.0) {
       ht = ht + 1;
       mint = 0;
    }

    String st1,st2;
    if (ht<10) st1= "0"+ Integer.toString(ht); else st1= Integer.toString(ht);
    if (mint<10) st2= "0"+ Integer.toString((int)mint); else st2= Integer.toString((int)mint);

    RiseSet[order] =  st1+":"+st2;
    if (st2.length()==1) RiseSet[order] ="--:--";
  }
  return RiseSet[order];
}
  
// Convert a date and time to a julian day in double format
  public double Julianday(int dayIn, int monthIn, int yearIn, int hour, int minute, double deltahour) throws ParseException{
    // Builds ticks for the local calendar date starting from a dd/MM/yyyy literal, then adds the
    // clock time shifted back by deltahour.
    long dt = DateTime.DateParse("01/01/1900"); //from 1900
    dt=(long)(DateTime.Add(dt,yearIn-1900,monthIn-1,dayIn-1)+((hour-deltahour)*3600000d + minute*60000l));  
    // Ticks count milliseconds from 1970; dividing by a day's milliseconds and adding 2440587.5
    // gives a Julian Day. Ticks of 0 map to 2440587.5.
    return  dt/86400000d+2440587.5d;
  }
  /**
   * Julian Day from a tick value, with deltahour subtracted in hours first. Example: 946728000000
   * ticks at deltahour 0 gives 10957.5 + 2440587.5 = 2451545.0.
   */
  public double Julianday2(long datetime, double deltahour){
    datetime = datetime -(long)(3600000*deltahour);
    return  datetime/86400000d+2440587.5d;
  }

public double GetSunLong(int dayIn, int monthIn, int yearIn, int hour, int minute, double deltahour) throws ParseException{
  return sunlong(Julianday(dayIn,monthIn,yearIn,hour,minute,deltahour));
}

public double GetSunLong2(double julianday){
  return sunlong(julianday);
}

/**
 * Returns the Sun's ecliptic longitude in radians, from 0 to 2π, for a Julian Day, as a mean
 * longitude plus periodic terms in degrees.
 */
private double sunlong(double jd){
  double ts,l_sun;
 // time in Julian years since J2000
  ts = (jd-2451545+.00074074)/365.25;

// Sun longitude
l_sun = 280.4603 + 360.00769*ts;

// Arguments are in degrees per Julian year plus a phase; degToRad converts each one for Math.sin.
l_sun= l_sun + (1.9146 - 0.00005*ts) *Math.sin(degToRad*(359.991*ts + 357.538)) +
  0.02 *Math.sin(degToRad*(719.981*ts + 355.050)) + 0.0048*Math.sin(degToRad*(19.341*ts + 234.950)) +
  0.0020*Math.sin(degToRad*(329.640*ts + 247.100)) + 0.0018*Math.sin(degToRad*(4452.67*ts + 297.800)) +
  0.0018*Math.sin(degToRad*(0.2*ts + 251.3)) + 0.0015*Math.sin(degToRad*(450.37*ts + 343.2)) +
  0.0013*Math.sin(degToRad*(225.18*ts + 81.4)) + 0.0008*Math.sin(degToRad*(659.29*ts + 132.5)) +
  0.0007*Math.sin(degToRad*(90.38*ts + 153.3)) + 0.0007*Math.sin(degToRad*(30.35*ts + 206.8)) +
  0.0006*Math.sin(degToRad*(337.18*ts + 29.8)) + 0.0005*Math.sin(degToRad*(1.5*ts + 207.4)) +
  0.0005*Math.sin(degToRad*(22.81*ts + 291.2)) + 0.0004*Math.sin(degToRad*(315.56*ts + 234.9)) +
  0.0004*Math.sin(degToRad*(299.30*ts + 157.3)) + 0.0004*Math.sin(degToRad*(720.02*ts + 21.1)) +
  0.0003*Math.sin(degToRad*(1079.97*ts + 352.5)) + 0.0003*Math.sin(degToRad*(44.43*ts + 329.7));

// Reduces to 0 to 360 degrees with floor and converts to radians; the check below adds 2π to any
// negative remainder.
l_sun = (l_sun - Math.floor(l_sun/360)*360) * degToRad;

if (l_sun<0) l_sun = l_sun + twoPi;

return l_sun;
}

public double[] GetSunData(int dayIn, int monthIn, int yearIn, int hour, int minute, double deltahour) throws ParseException{
    return sundata(Julianday(dayIn,monthIn,yearIn,hour,minute,deltahour));
}

public double[] GetSunData2(double julianday){
    return sundata(julianday);
}

/**
 * Returns {distance, angular diameter, magnitude} for the Sun; the series gives the log10 of the
 * distance, which is turned back with 10^x.
 */
private double[] sundata(double jd){
  double ts,r_sun,n_sun;
  double[] data = new double[3];
 // time in Julian years since J2000
  ts = (jd-2451545+.00074074)/365.25;

// Sun radius
r_sun = (0.007256 - 0.0000002*ts)*Math.sin(degToRad*(359.991*ts + 267.54)) + 0.000091*Math.sin(degToRad*(719.98*ts + 265.1)) +
  0.00003*Math.sin(degToRad*(90.0)) + 0.000013*Math.sin(degToRad*(4452.67*ts + 27.8)) + 0.000007*Math.sin(degToRad*(450.4*ts + 254.0)) +
  0.000007*Math.sin(degToRad*(329.6*ts +156.0));

r_sun = Math.pow(10,r_sun);
data[0] =r_sun; //AU
// Inversely proportional to distance: at distance 1 this is 31.9876667.
data[1] = 31.9876667 / r_sun; // angular diameter

// Sun mag
  n_sun = - 26.74 + 5 *Math.log10(r_sun*r_sun);
  // Magnitude grows with 5·log10(r²); at r = 1 it stays at -26.74.
  data[2]=n_sun;

return data;
}

public double GetMoonLong(int dayIn, int monthIn, int yearIn, int hour, int minute, double deltahour) throws ParseException{
  return moonlong(Julianday(dayIn,monthIn,yearIn,hour,minute,deltahour));
}

public double GetMoonLong2(double julianday){
  return moonlong(julianday);
}

/**
 * Moon's ecliptic longitude in radians, from 0 to 2π, from a mean longitude quadratic in Julian
 * centuries plus cosine terms in degrees.
 */
private double moonlong(double jd){
  double ts,l_moon;
// time in Julian centuries since J2000
  ts = (jd-2451545+.00074074)/36525.0 ;
  // Moon longitude

l_moon = 218.3166 + 481267.8811 * ts - 0.0015 * ts * ts;
l_moon = l_moon +
6.2888*Math.cos(degToRad*(477198.868*ts + 44.963)) + 1.274*Math.cos(degToRad*(413335.35*ts + 10.74)) + 0.6583* Math.cos(degToRad*(890534.22*ts + 145.7)) +
0.2136* Math.cos(degToRad*(954397.74*ts + 179.93)) + 0.1851* Math.cos(degToRad*(35999.05*ts + 87.53)) + 0.1144*Math.cos(degToRad*(966404.0*ts + 276.5)) +
0.0588* Math.cos(degToRad*(63863.5*ts + 124.2)) + 0.0571* Math.cos(degToRad*(377336.3*ts + 13.2)) + 0.0533* Math.cos(degToRad*(1367733.1*ts + 280.7)) +
0.0458* Math.cos(degToRad*(854535.2*ts + 148.2)) + 0.0409* Math.cos(degToRad*(441199.8*ts + 47.4)) + 0.0347* Math.cos(degToRad*(445267.1*ts + 27.9)) +
0.0304* Math.cos(degToRad*(513197.9*ts + 222.5)) + 0.0154* Math.cos(degToRad*(75870*ts + 41)) + 0.0125* Math.cos(degToRad*(1443603.0*ts + 52)) +
0.0110 * Math.cos(degToRad*(489205.0*ts + 142.0)) + 0.0107 * Math.cos(degToRad*(1303870.0*ts + 246.0)) + 0.0100 * Math.cos(degToRad*(1431597.0*ts + 315.0)) +
0.0085 * Math.cos(degToRad*(826671.0*ts + 111.0)) + 0.0079 * Math.cos(degToRad*(449334.0*ts + 188.0)) + 0.0068 * Math.cos(degToRad*(926533.0*ts + 323.0)) +
0.0052 * Math.cos(degToRad*(31932.0*ts + 107.0)) + 0.0050 * Math.cos(degToRad*(481266.0*ts + 205.0)) + 0.0040 * Math.cos(degToRad*(1331734.0*ts + 283.0)) +
0.0040 * Math.cos(degToRad*(1844932.0*ts + 56.0)) + 0.0040* Math.cos(degToRad*(133.0*ts + 29.0)) + 0.0038 * Math.cos(degToRad*(1781068.0*ts + 21.0)) +
0.0037 * Math.cos(degToRad*(541062.0*ts + 259.0)) + 0.0028 * Math.cos(degToRad*(1934.0*ts + 145.0)) + 0.0027* Math.cos(degToRad*(918399.0*ts + 182.0)) +
0.0026 * Math.cos(degToRad*(1379739.0*ts + 17.0)) + 0.0024 * Math.cos(degToRad*(99863.0*ts + 122.0)) + 0.0023* Math.cos(degToRad*(922466.0*ts + 163.0)) +
0.0022 * Math.cos(degToRad*(818536.0*ts + 151.0)) + 0.0021* Math.cos(degToRad*(990397.0*ts + 357.0)) + 0.0021* Math.cos(degToRad*(71998.0*ts + 85.0)) +
0.0021 * Math.cos(degToRad*(341337.0*ts + 16.0)) + 0.0018 * Math.cos(degToRad*(401329.0*ts + 274.0)) + 0.0016* Math.cos(degToRad*(1856938.0*ts + 152.0)) +
0.0012 * Math.cos(degToRad*(1267871.0*ts + 249.0)) + 0.0011 * Math.cos(degToRad*(1920802.0*ts + 186.0)) + 0.0009 * Math.cos(degToRad*(858602.0*ts + 129.0)) +
0.0008 * Math.cos(degToRad*(1403732.0*ts + 98.0)) + 0.0007 * Math.cos(degToRad*(790672.0*ts + 114.0)) + 0.0007 * Math.cos(degToRad*(405201.0*ts + 50.0)) +
0.0007 * Math.cos(degToRad*(485333.0*ts + 186.0)) + 0.0007* Math.cos(degToRad*(27864.0*ts + 127.0)) + 0.0006 * Math.cos(degToRad*(111869.0*ts + 38.0)) +
0.0006 * Math.cos(degToRad*(2258267.0*ts + 156.0)) + 0.0005 * Math.cos(degToRad*(1908795.0*ts + 90.0)) + 0.0005 * Math.cos(degToRad*(1745069.0*ts + 24.0)) +
0.0005 * Math.cos(degToRad*(509131.0*ts + 242.0)) + 0.0004 * Math.cos(degToRad*(39871.0*ts + 223.0)) + 0.0004 * Math.cos(degToRad*(12006.0*ts + 187.0));

  l_moon = l_moon * degToRad;
  // Reduces modulo 2π; the floor form already yields a non-negative value for finite input.
  l_moon =l_moon - Math.floor(l_moon/twoPi)*twoPi;
  
  if (l_moon<0) l_moon = l_moon + twoPi;
  return l_moon;
}

public double GetMoonLat(int dayIn, int monthIn, int yearIn, int hour, int minute, double deltahour) throws ParseException{
  return moonlat(Julianday(dayIn,monthIn,yearIn,hour,minute,deltahour));
}

public double GetMoonLat2(double julianday){
  return moonlat(julianday);
}

/**
 * Moon's ecliptic latitude in radians; unlike the longitude it is not reduced, because the cosine
 * sum is already bounded.
 */
private double moonlat(double jd){
  double ts,b_moon;
// time in Julian centuries since J2000
  ts = (jd-2451545+.00074074)/36525.0 ;

  // Moon latitude
b_moon = 5.1281* Math.cos(degToRad*(483202.019*ts + 3.273)) + 0.2806* Math.cos(degToRad*(960400.89*ts + 138.24)) + 0.2777* Math.cos(degToRad*(6003.15*ts + 48.31)) +
0.1733* Math.cos(degToRad*(407332.2*ts + 52.43)) + 0.0554 * Math.cos(degToRad*(896537.4*ts + 104.0)) + 0.0463 * Math.cos(degToRad*(69866.7*ts + 82.5)) +
0.0326* Math.cos(degToRad*(1373736.2*ts + 239.0)) + 0.0172* Math.cos(degToRad*(1437599.8*ts + 273.2)) + 0.0093* Math.cos(degToRad*(884531.0*ts + 187.0)) +
0.0088* Math.cos(degToRad*(471196.0*ts + 87.0)) + 0.0082* Math.cos(degToRad*(371333.0*ts + 55.0)) + 0.0043 * Math.cos(degToRad*(547066.0*ts + 217.0)) +
0.0042 * Math.cos(degToRad*(1850935.0*ts + 14.0)) + 0.0034 * Math.cos(degToRad*(443331.0*ts + 230.0)) + 0.0025* Math.cos(degToRad*(860538.0*ts + 106.0)) +
0.0022* Math.cos(degToRad*(481268.0*ts + 308.0)) + 0.0022* Math.cos(degToRad*(1337737.0*ts + 241.0)) + 0.0021* Math.cos(degToRad*(105866.0*ts + 80.0)) +
0.0019 * Math.cos(degToRad*(924402.0*ts + 141.0)) + 0.0018* Math.cos(degToRad*(820668.0*ts + 153.0)) + 0.0018 * Math.cos(degToRad*(519201.0*ts + 181.0)) +
0.0018* Math.cos(degToRad*(1449606.0*ts + 10.0)) + 0.0015* Math.cos(degToRad*(42002.0*ts + 46.0)) + 0.0015* Math.cos(degToRad*(928469.0*ts + 121.0)) +
0.0015* Math.cos(degToRad*(996400.0*ts + 316.0)) + 0.0014* Math.cos(degToRad*(29996.0*ts + 129.0)) + 0.0013* Math.cos(degToRad*(447203.0*ts + 6.0)) +
0.0013* Math.cos(degToRad*(37935.0*ts + 65.0)) + 0.0011* Math.cos(degToRad*(1914799.0*ts + 48.0)) + 0.0010* Math.cos(degToRad*(1297866.0*ts + 288.0)) +
0.0009* Math.cos(degToRad*(1787072.0*ts + 340.0)) + 0.0008* Math.cos(degToRad*(972407.0*ts + 235.0)) + 0.0007 * Math.cos(degToRad*(1309873.0*ts + 205.0)) +
0.0006* Math.cos(degToRad*(559072.0*ts + 134.0)) + 0.0006* Math.cos(degToRad*(1361730.0*ts + 322.0)) + 0.0005 * Math.cos(degToRad*(848532.0*ts + 190.0)) +
0.0005* Math.cos(degToRad*(419339.0*ts + 149.0)) + 0.0005* Math.cos(degToRad*(948395.0*ts + 222.0)) + 0.0004* Math.cos(degToRad*(2328134.0*ts + 149.0)) +
0.0004* Math.cos(degToRad*(1024264.0*ts + 352.0));

  return b_moon*degToRad;
}

/**
 * moondistance returns an angle in radians; dividing 6378.14 by its sine turns it into a distance.
 * The leading term alone, 0.950725 degrees, gives about 384,400.
 */
public double GetMoonDistance(int dayIn, int monthIn, int yearIn, int hour, int minute, double deltahour) throws ParseException{
    return 6378.14/Math.sin(moondistance(Julianday(dayIn,monthIn,yearIn,hour,minute,deltahour)));
}
public double GetMoonDistance2(double julianday){
    return 6378.14/Math.sin(moondistance(julianday));
}

/**
 * Returns an angle in radians built from a constant plus cosine terms in Julian centuries;
 * GetMoonDistance* and moondata both take it as input.
 */
private double moondistance(double jd){
  double ts,p_moon;
// time in Julian centuries since J2000
  ts = (jd-2451545+.00074074)/36525.0 ;

 p_moon = 0.950725 + 0.051820*Math.cos(degToRad*(477198.868*ts + 134.963)) + 0.009530*Math.cos(degToRad*(413335.35*ts + 100.740)) +
         0.007842*Math.cos(degToRad*(890534.22*ts + 235.700)) + 0.002824*Math.cos(degToRad*(954397.74*ts + 269.930)) +
         0.000858*Math.cos(degToRad*(1367733.1*ts + 10.700)) + 0.000531*Math.cos(degToRad*(854535.2*ts + 238.2)) +
         0.000400*Math.cos(degToRad*(377336.3*ts + 103.2)) + 0.000319*Math.cos(degToRad*(441199.8*ts + 137.4)) +
         0.000271*Math.cos(degToRad*(445267*ts + 118.0)) + 0.000263*Math.cos(degToRad*(513198*ts + 312)) +
         0.000197*Math.cos(degToRad*(489205.0*ts + 232.0)) + 0.000173*Math.cos(degToRad*(1431597.0*ts + 45.0)) +
         0.000167*Math.cos(degToRad*(1303870.0*ts + 336.0)) + 0.000111*Math.cos(degToRad*(35999.0*ts + 178.0)) +
         0.000103*Math.cos(degToRad*(826671.0*ts + 201.0)) + 0.000084*Math.cos(degToRad*(63864.0*ts + 214.0)) +
         0.000083*Math.cos(degToRad*(926533.0*ts + 53.0)) + 0.000078*Math.cos(degToRad*(1844932.0*ts + 146.0)) +
         0.000078*Math.cos(degToRad*(1781068.0*ts + 111.0)) + 0.000064*Math.cos(degToRad*(1331734.0*ts + 13.0)) +
         0.000063*Math.cos(degToRad*(449334.0*ts + 278.0)) + 0.000041*Math.cos(degToRad*(481266.0*ts + 295.0)) +
         0.000034*Math.cos(degToRad*(918399.0*ts + 272.0)) + 0.000033*Math.cos(degToRad*(541062.0*ts + 349.0)) +
         0.000031*Math.cos(degToRad*(922466.0*ts + 253.0)) + 0.000030*Math.cos(degToRad*(75870.0*ts + 131.0)) +
         0.000029*Math.cos(degToRad*(990397.0*ts + 87.0)) + 0.000026*Math.cos(degToRad*(818536.0*ts + 241.0)) +
         0.000023*Math.cos(degToRad*(553069.0*ts + 266.0)) + 0.000019*Math.cos(degToRad*(1267871.0*ts + 339.0)) +
         0.000013*Math.cos(degToRad*(1403732.0*ts + 188.0)) + 0.000013*Math.cos(degToRad*(341337.0*ts + 106.0)) +
         0.000013*Math.cos(degToRad*(401329.0*ts + 4.0)) + 0.000012*Math.cos(degToRad*(2258267.0*ts + 246.0)) +
         0.000011*Math.cos(degToRad*(1908795.0*ts + 180.0)) + 0.000011*Math.cos(degToRad*(858602.0*ts + 219.0)) +
         0.000010*Math.cos(degToRad*(1745069.0*ts + 114.0));

return p_moon*degToRad;
}

public double[] GetMoonData(int dayIn, int monthIn, int yearIn, int hour, int minute, double deltahour) throws ParseException{
      return moondata(Julianday(dayIn,monthIn,yearIn,hour,minute,deltahour));
}

public double[] GetMoonData2(double julianday){
      return moondata(julianday);
}

/**
 * Returns five values: phase angle (radians, 0 to π), the scaled elongation, an angular size, the
 * elongation from the Sun, and a magnitude.
 */
private double[] moondata(double jd){


  double lms,mage,ph,phg,ph4,sd_moon,el_moon,mv_moon;
  double[] data = new double[5];

//phase
  lms = moonlong(jd) - sunlong(jd);
  // Elongation in longitude reduced to 0 to 2π; acos(cos(x)) then folds it to 0 to π, so 300
  // degrees becomes 60.
  mage = lms - Math.floor(lms/twoPi) * twoPi;
  ph =Math.acos(Math.cos(mage)) ;

  data[0]= ph;

// age and light
  mage=mage/0.21276871038558;
// The reduced elongation divided by 0.21276871038558.
data[1] = mage;

//moon angular diameter
sd_moon = 0.272493*moondistance(jd)*120 /degToRad;
// Scaled from the same angle moondistance returns.
data[2]=sd_moon;

//elongation
el_moon = Math.acos(Math.cos(moonlat(jd))*Math.cos(lms));
// Angular separation from the Sun, combining the Moon's latitude with the longitude difference.
data[3]=el_moon;

//moon magnitude

phg = ph/degToRad ;
// ph4 becomes (180 - phg) to the fourth power: the next line multiplies the value by its own cube.
ph4=(180 -phg);
ph4 *= ph4*ph4*ph4;

 // Example: phg = 180 gives -12.73; phg = 90 gives -12.73 + 2.34 + 0.262 ≈ -10.13.
 mv_moon = -12.73 + 0.026 * Math.abs(180-phg) + 4E-9*ph4;
data[4]=mv_moon;

return data;
}
  
//Sun position
public double[] SunPosition(double Lat, double Lon, long Timenow)
{
    //Parameters....
    double twopi = 2 * Math.PI; 
    // Returns {azimuth in degrees from 0 to 360, elevation in degrees} of the Sun for a tick time,
    // where Lon is in degrees east and Lat in degrees.
    double rad = Math.PI / 180;

    //Values....
    double
            dDecimalHours = 0,
            dElapsedJulianDays = 0,
            dEclipticLongitude = 0,
            dEclipticObliquity = 0,
            dRightAscension = 0,
            dDeclination = 0,
            dY = 0,
            dX = 0,
            dLocalMeanSiderealTime = 0,
            dHourAngle = 0,
            dLatitudeInRadians = 0,
            dCos_Latitude = 0,
            dSin_Latitude = 0,
            dCos_HourAngle = 0,
            dSin_EclipticLongitude = 0,
            dParallax = 0,
            dGreenwichMeanSiderealTime = 0,
            dEarthMeanRadius = 6371.01,	// In km
            dAstronomicalUnit = 149597890,	// In km
            dZenithAngle = 0,
            dAzimuth = 0;

    //The times are converted to UTC:
    long offsetTicks = (long)(DateTime.getTimeZoneOffset()* 3600000);
    // DateTime.GetHour and its siblings read ticks in the device zone, so removing the device
    // offset makes them return UTC clock fields for dDecimalHours.
    long UTCTimenow = Timenow - offsetTicks;

    dDecimalHours = DateTime.GetHour(UTCTimenow) + (DateTime.GetMinute(UTCTimenow) / 60.0) + (DateTime.GetSecond(UTCTimenow) / 3600.0);


    // Uses the raw ticks, which already count from 1970 in UTC.
    dElapsedJulianDays = Julianday2(Timenow, 0) - 2451545d; // ticks count from 1970 UTC: no offset; days since J2000

    // Node, mean longitude and mean anomaly in radians, each linear in days since J2000.
    double dOmega = 2.1429 - 0.0010394594 * dElapsedJulianDays;
    double dMeanLongitude = 4.895063 + 0.017202791698 * dElapsedJulianDays;
    double dMeanAnomaly = 6.24006 + 0.0172019699 * dElapsedJulianDays;
    dEclipticLongitude = dMeanLongitude + 0.03341607 * Math.sin(dMeanAnomaly) + 0.00034894 * Math.sin(2 * dMeanAnomaly) - 0.0001134 - 0.0000203 * Math.sin(dOmega);
    dEclipticObliquity = 0.4090928 - 6.214e-9 * dElapsedJulianDays + 0.0000396 * Math.cos(dOmega);

    dSin_EclipticLongitude = Math.sin(dEclipticLongitude);
    dY = Math.cos(dEclipticObliquity) * dSin_EclipticLongitude;
    dX = Math.cos(dEclipticLongitude);
    // atan2 keeps RA in the correct quadrant; the fix below moves negative results into 0 to 2π.
    dRightAscension = Math.atan2(dY, dX);
    if (dRightAscension < 0)
    {
        dRightAscension = dRightAscension + twopi;
    }
    dDeclination = Math.asin(Math.sin(dEclipticObliquity) * dSin_EclipticLongitude);
    // Greenwich sidereal time in hours; times 15 plus longitude gives the local angle in degrees,
    // converted to radians on the next line.
    dGreenwichMeanSiderealTime = 6.6974243242 + 0.0657098283 * dElapsedJulianDays + dDecimalHours;
    dLocalMeanSiderealTime = (15 * dGreenwichMeanSiderealTime + Lon) * rad;
    dHourAngle = dLocalMeanSiderealTime - dRightAscension;
    dLatitudeInRadians = Lat * rad;
    dCos_Latitude = Math.cos(dLatitudeInRadians);
    dSin_Latitude = Math.sin(dLatitudeInRadians);
    dCos_HourAngle = Math.cos(dHourAngle);
    // Zenith angle from the spherical cosine rule, using latitude, declination and hour angle.
    dZenithAngle = Math.acos( (dCos_Latitude * dCos_HourAngle * Math.cos(dDeclination) + Math.sin(dDeclination) * dSin_Latitude) );
    dY = -Math.sin(dHourAngle);
    dX = Math.tan(dDeclination) * dCos_Latitude - dSin_Latitude * dCos_HourAngle;
    // atan2 of -sinH over tanδ·cosφ - sinφ·cosH; negative results get 2π added so the azimuth lies
    // from 0 to 360 degrees after conversion.
    dAzimuth = Math.atan2(dY, dX);
    if (dAzimuth < 0)
    {
        dAzimuth = dAzimuth + twopi;
    }
    dAzimuth = dAzimuth / rad;
    //Parallax Correction....
    dParallax = (dEarthMeanRadius / dAstronomicalUnit) * Math.sin(dZenithAngle);
    // Adds the parallax, Earth radius over the astronomical unit times sin of the zenith angle,
    // before converting to degrees.
    dZenithAngle = (dZenithAngle + dParallax) / rad;

    // Elevation is 90 minus the corrected zenith angle.
    return new double[]{dAzimuth, 90 - dZenithAngle};

}
  
  
  
  
}
