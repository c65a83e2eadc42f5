/*
 * Computes solar orientation data (position angle P, heliographic latitude B0 and longitude L0 of
 * the disk centre, rotation number, declination, apparent diameter and distance) for a chosen UT
 * date and observer position, and draws two annotated sun disks. The shared fields date, month
 * (0-based), year (minus 1900), hours and minutes hold the selected UT instant; init fills them
 * from the clock and builds the controls, action and keyDown change them and call repaint, and
 * paint recomputes everything from them. The left disk is turned by P alone, while the right one
 * is turned by P minus the parallactic angle so it matches the local horizon. Choosing "Data" runs
 * doData to fill the Data table for the whole selected year and hands it to a dataFrame window.
 */
import java.applet.Applet;
import java.awt.Button;
import java.awt.Canvas;
import java.awt.Choice;
import java.awt.Color;
import java.awt.Event;
import java.awt.Font;
import java.awt.Frame;
import java.awt.Graphics;
import java.awt.GridBagConstraints;
import java.awt.GridBagLayout;
import java.awt.Insets;
import java.awt.Label;
import java.net.URL;
import java.util.Date;

public class sunrot091 extends Applet{

	String versStr="SunRot 0.91";
	/**
	 * Character 176 is the Unicode degree sign, appended to every angle label.
	 */
	char deg=(char)176;
	/**
	 * Degrees-to-radians factor: angles are multiplied by K before trig calls and trig results are
	 * divided by K to get degrees.
	 */
	final double K = Math.PI/180.;
	Date dat;
	/**
	 * month is 0-based and year counts from 1900, as Date.getYear/getMonth return them; date is
	 * 1-based, and hours and minutes are UT after init.
	 */
	int date,month,year,hours,minutes;
	Choice yearChoice,monthChoice,dateChoice,hoursChoice,detailsChoice;
	Button nowButton;
	String yearStr,hoursStr,minStr,myStr;
	boolean demo=true,online=false;
	public String email,param,wwwStr,usrStr,userString;
	String[] monthArray = {"Jan", "Feb", "Mar", "Apr", "May", "Jun",
	                       "Jul", "Aug", "Sep", "Oct", "Nov", "Dec"};
	/**
	 * y0 is the shared vertical centre of both disks, and R is the disk radius rounded to whole
	 * pixels.
	 */
	int timezoneoffset,y0,margin=20,R;
	double UT,jd,P,pEqu,B0,L0;
	boolean grid=true;
	double distance,winkel,sinP,cosP,sinpEqu,cospEqu;
	int x,y,xPol,yPol,xSPol,ySPol;
	double X,Y;
	double radius;
	double dec;
	/**
	 * Rows 0-7 hold the yearly summary, row 8 the column header and rows 9 onward one line per
	 * day, so a leap year fills up to index 374.
	 */
	String[] Data=new String[380];
	/**
	 * oben is the baseline y of the first row of text above the disks.
	 */
	int nData,oben=70,num;
	boolean lines=false,poles=true;
	Choice latChoice,longChoice;
	double latitude,longitude;
	double paralWinkel,sunElev;
	/**
	 * Horizontal centres of the left disk (turned by P) and the right disk (turned to the local
	 * horizon).
	 */
	final int x0=200,X0=620;
	Choice minLatChoice,minLongChoice,minChoice;
	double currentJD,currentUT;


	public void init() {
		setFont(new Font("Helvetica", Font.PLAIN, 11));

		// Centres the disks 50 px below mid-height, leaving room for the two control rows.
		y0 = size().height/2+50;
		setBackground(new Color(200,200,255));

		URL url=getDocumentBase();
		myStr=url.toString();
		// Padding with 25 characters keeps substring(0,27) from throwing when the document URL is
		// shorter than 27 characters.
		myStr=myStr+"1234567890123456789012345";
		wwwStr=myStr.substring(0,27);


		dat = new Date();
		year=dat.getYear();
		month=dat.getMonth();
		date=dat.getDate();
		hours= dat.getHours();
		minutes=dat.getMinutes();
		int dT;
		// getTimezoneOffset is in minutes west of UTC, so dividing by -60 gives whole hours east.
		// Subtracting that from the local hour gives UT; the remaining minutes of a half- or
		// quarter-hour zone are added to the local minutes, carrying into the hour.
		timezoneoffset=dat.getTimezoneOffset()/(-60);
		hours+=(0-timezoneoffset);
		minutes+=dat.getTimezoneOffset()%60;
		// Worked example for an offset of -330 (UTC+5:30) at local 10:15: timezoneoffset=5,
		// hours=5, minutes=15-30=-15, which borrows to 45 and hours=4, giving 04:45 UT.
		if (minutes<0) { minutes+=60; hours--; }
		if (minutes>=60) { minutes-=60; hours++; }
		dT=0;
		// dT records whether UT crossed midnight, so the JD below can shift by one whole day.
		if (hours<0) { hours+=24; dT=-1; }
		if (hours>=24) { hours-=24; dT=+1; }
		currentUT=hours+minutes/60.;
		// JD takes a 1-based month and a full year; adding dT and converting back through caldat
		// turns the local calendar date into the UT calendar date, including month and year
		// rollovers.
		currentJD=JD(date,month+1,1900+year,currentUT)+dT;
		// caldat returns the month 0-based and the year minus 1900, matching the conventions of
		// these fields.
		month=caldat(2,currentJD);
		date=caldat(1,currentJD);
		year=caldat(0,currentJD);


		// Row 0 holds the labels and row 1 the controls; row 2 holds a canvas whose large weighty
		// claims the extra height.
		GridBagLayout gbl = new GridBagLayout();
		GridBagConstraints gbc = new GridBagConstraints();
		setLayout(gbl);
		gbc.weightx = 1.0;
		gbc.weighty = 0.0;
		gbc.insets = new Insets(5,5,0,0);
		Label L;
		
		L=new Label ("Year");
		gbl.setConstraints(L,gbc);
		add(L);

		gbc.insets = new Insets(5,0,0,0);
		L=new Label ("Month");
		gbl.setConstraints(L,gbc);
		add(L);

		L=new Label ("Date");
		gbl.setConstraints(L,gbc);
		add(L);

		L=new Label ("UT h");
		gbl.setConstraints(L,gbc);
		add(L);

		L=new Label ("UT min");
		gbl.setConstraints(L,gbc);
		add(L);
		
		// Empty label that sits above the Now button so the columns line up.
		L=new Label();
		gbl.setConstraints(L,gbc);
		add(L);

		L=new Label ("Details");
		gbl.setConstraints(L,gbc);
		add(L);

		L=new Label ("Lat. "+deg);
		gbl.setConstraints(L,gbc);
		add(L);

		L=new Label ("Lat. '");
		gbl.setConstraints(L,gbc);
		add(L);

		L=new Label ("Long. "+deg);
		gbl.setConstraints(L,gbc);
		add(L);

		L=new Label ("Long. '");
		gbl.setConstraints(L,gbc);
		add(L);
		

		gbc.gridy = 1;
		gbc.insets = new Insets(0,10,0,0);
		yearChoice=new Choice();
		// 82 years listed: 31 before the current year through 50 after it.
		for (int i=0 ; i<82 ; i++) {
			yearStr=String.valueOf(1900+year-31+i);
			yearChoice.addItem(yearStr);
		}
		yearStr=String.valueOf(1900+year);
		yearChoice.select(yearStr);
		gbl.setConstraints(yearChoice,gbc);
		add(yearChoice);

		gbc.insets = new Insets(0,0,0,0);
		monthChoice=new Choice();
		for (int i=0 ; i<12 ; i++) {
			monthChoice.addItem(monthArray[i]);
		}
		monthChoice.select(month);
		gbl.setConstraints(monthChoice,gbc);
		add(monthChoice);

		dateChoice=new Choice();
		for (int i=1 ; i<32 ; i++) {
			dateChoice.addItem(String.valueOf(i));
		}
		// The items start at "1", so the item index is date-1.
		dateChoice.select(date-1);
		gbl.setConstraints(dateChoice,gbc);
		add(dateChoice);

		hoursChoice=new Choice();
		for (int i=0 ; i<24 ; i++) {
			hoursStr=String.valueOf(i);
			if (i<10) hoursStr="0"+hoursStr;
			hoursChoice.addItem(hoursStr);
		}
		// The hour items are "00".."23", so the index equals the hour value.
		hoursChoice.select(hours);
		gbl.setConstraints(hoursChoice,gbc);
		add(hoursChoice);

		minChoice=new Choice();
		for (int i=0 ; i<60 ; i++) {
			minStr=String.valueOf(i);
			if (i<10) minStr="0"+minStr;
			minChoice.addItem(minStr);
		}
		minChoice.select(minutes);
		gbl.setConstraints(minChoice,gbc);
		add(minChoice);

		gbc.insets = new Insets(0,0,5,0);
		nowButton=new Button("Now");
		gbl.setConstraints(nowButton,gbc);
		add(nowButton);

		gbc.insets = new Insets(0,0,0,0);
		detailsChoice= new Choice();
		detailsChoice.addItem("Grid on/off");
		detailsChoice.addItem("Axes on/off");
		detailsChoice.addItem("Poles on/off");
		detailsChoice.addItem("Data");
	        gbc.insets = new Insets(0,0,0,5);
		gbl.setConstraints(detailsChoice,gbc);
		add(detailsChoice);

		latChoice=new Choice();
		// The first item is "90", so a latitude L sits at index 90-L; the longitude list uses
		// 180-L the same way.
		for (int i=90 ; i>=-90 ; i--) {
			latChoice.addItem(String.valueOf(i));
		}
		gbl.setConstraints(latChoice,gbc);
		add(latChoice);

		minLatChoice=new Choice();
		for (int i=0 ; i<60 ; i++) {
			minLatChoice.addItem(String.valueOf(i));
		}
		gbl.setConstraints(minLatChoice,gbc);
		add(minLatChoice);

		longChoice=new Choice();
		for (int i=180 ; i>=-180 ; i--) {
			longChoice.addItem(String.valueOf(i));
		}
		gbl.setConstraints(longChoice,gbc);
		add(longChoice);

		minLongChoice=new Choice();
		for (int i=0 ; i<60 ; i++) {
			minLongChoice.addItem(String.valueOf(i));
		}
		gbl.setConstraints(minLongChoice,gbc);
		add(minLongChoice);
		
		gbc.gridy = 2;
		gbc.weighty = 160.0;
		// Placeholder that reserves the drawing area; paint draws on the applet itself.
		Canvas myCan = new Canvas();
		gbl.setConstraints(myCan,gbc);
		add(myCan);
		
		// .......... Applet Security ........................
		boolean ok=true;
		email=getParameter("email");
		param=getParameter("password");
		usrStr=email;
		userString=email+"  "+dat.toString();
		// Integer.parseInt throws NumberFormatException if the parameter is absent or not an
		// integer; only whole degrees are read here.
		latitude=Integer.parseInt(getParameter("latitude"));
		longitude=Integer.parseInt(getParameter("longitude"));
		// Example: latitude 52 selects index 38, the item "52".
		latChoice.select(90-(int)latitude);
		longChoice.select(180-(int)longitude);

		// Compares a checksum of the first n characters of the page address with the checksum of
		// fixed host prefixes; a match sets online and clears demo.
		if (formula(wwwStr,22)==formula("http://www.Sun.example",22)){
			ok=true;
			online=true;
			demo=false;
		}
		else if (formula(wwwStr,22)==formula("http://www.sun.example",22)){
			ok=true;
			online=true;
			demo=false;
		}
		else if (formula(wwwStr,21)==formula("http://www.sr.example",21)){
			ok=true;
			online=true;
			demo=false;
		}
		else if (formula(wwwStr,27)==formula("http://www.sr-sites.example",27)){
			ok=true;
			online=true;
			demo=false;
		}
		else {
			ok=false;
		}	
		if ((!ok)) {
			ok=true;
			if ((email.length()!=0) && (Integer.parseInt(param)==formula(email,email.length())) ){
				ok=true;
				demo=false;
			}
			else ok=false;
			if ((wwwStr.substring(0,7)).equals("http://")) { ok=false; demo=true; }
		}
		// The suffix shows in the footer text and is passed to the data window.
		if (demo) 	versStr=versStr+" DEMO";
		// End Applet Security...........................
	}

	/**
	 * Adds the squares of Character.digit(c, 36-i) for the first len characters, then adds 6567.
	 * When a character is not a digit in that radix, or when i>34 makes the radix invalid, digit
	 * returns -1, which adds 1. Example: "a" with len 1 gives 10*10+6567=6667. The string needs at
	 * least len characters, or charAt throws. The long sum is cast to int on return.
	 */
	public int formula (String str, int len){
		long num=0;
		for (int i=0; i<len; i++) {
			char c= str.charAt(i);
			long n=i*Character.digit(c,i)*Character.digit(c,36-i);
			n=Character.digit(c,36-i);
			num=num+n*n;
		}
		return (int)num+6567;
	}	// Ende formula

	/**
	 * Handles Now and every Choice by updating the time or place fields and repainting; it returns
	 * true even for targets it does not handle.
	 */
	public boolean action (Event event, Object eventobject) {

	// Now button

		if (event.target instanceof Button){
			if (event.target==nowButton){
				// Re-reads the clock and converts it to UT exactly as init does, then syncs all
				// time Choices to the result.
				dat = new Date();
				year=dat.getYear();
				yearStr=String.valueOf(year+1900);
				month=dat.getMonth();
				date=dat.getDate();
				hours= dat.getHours();
				minutes=dat.getMinutes();
				int dT;
				timezoneoffset=dat.getTimezoneOffset()/(-60);
				hours+=(0-timezoneoffset);
				minutes+=dat.getTimezoneOffset()%60;
				if (minutes<0) { minutes+=60; hours--; }
				if (minutes>=60) { minutes-=60; hours++; }
				dT=0;
				if (hours<0) { hours+=24; dT=-1; }
				if (hours>=24) { hours-=24; dT=+1; }
				currentUT=hours+minutes/60.;
				currentJD=JD(date,month+1,year+1900,currentUT)+dT;
				month=caldat(2,currentJD);
				date=caldat(1,currentJD);
				year=caldat(0,currentJD);

				dateChoice.select(date-1);
				monthChoice.select(month);
				hoursChoice.select(hours);
				minChoice.select(minutes);
				yearChoice.select(String.valueOf(year+1900));
				repaint();
				return true;
			}
		}

	// Choices
	
		if (event.target instanceof Choice) {

	// minChoice
			if (event.target==minChoice){
				// Only the minute changes; the hour is left unchanged.
				minutes=Integer.parseInt(minChoice.getSelectedItem());
				repaint();
				return true;
			}

	// Latitude,Longitude
			if (event.target==latChoice) {
				// Degrees and minutes combine with the sign of the degrees, so "-33" and "30" give
				// -33.5; 0 degrees always counts as north or east.
				latitude=Integer.parseInt(latChoice.getSelectedItem());
				if (latitude>=0)
					latitude+=(Integer.parseInt(minLatChoice.getSelectedItem())/60.);
				else
					latitude-=(Integer.parseInt(minLatChoice.getSelectedItem())/60.);
				repaint();
				return true;
			}
			if (event.target==minLatChoice) {
				latitude=Integer.parseInt(latChoice.getSelectedItem());
				if (latitude>=0)
					latitude+=(Integer.parseInt(minLatChoice.getSelectedItem())/60.);
				else
					latitude-=(Integer.parseInt(minLatChoice.getSelectedItem())/60.);
				repaint();
				return true;
			}

			if (event.target==longChoice) {
				longitude=Integer.parseInt(longChoice.getSelectedItem());
				if (longitude>=0)
					longitude+=(Integer.parseInt(minLongChoice.getSelectedItem())/60.);
				else
					longitude-=(Integer.parseInt(minLongChoice.getSelectedItem())/60.);
				repaint();
				return true;
			}
			if (event.target==minLongChoice) {
				longitude=Integer.parseInt(longChoice.getSelectedItem());
				if (longitude>=0)
					longitude+=(Integer.parseInt(minLongChoice.getSelectedItem())/60.);
				else
					longitude-=(Integer.parseInt(minLongChoice.getSelectedItem())/60.);
				repaint();
				return true;
			}

	// detailsChoice(grid,axes)
			if (event.target==detailsChoice) {
				if (detailsChoice.getSelectedItem().equals("Grid on/off")) {
					grid = !grid ;
					repaint();
					return true;
				}
				else if (detailsChoice.getSelectedItem().equals("Axes on/off")) {
					lines = !lines ;
					repaint();
					return true;
				}
				else if (detailsChoice.getSelectedItem().equals("Poles on/off")) {
					poles = !poles ;
					repaint();
					return true;
				}
				else if (detailsChoice.getSelectedItem().equals("Data")) {
					boolean dem;
					// dem is true when the host matched or the applet is in demo mode.
					if (online||demo) dem=true; else dem=false;
					// doData has to run first because it fills Data and nData, which the frame
					// receives; the title uses UT as set by the last paint.
					doData();
					Frame df;
					df=new dataFrame(""+(1900+year)+" at "+(int)UT+" UT",versStr,Data,nData,dem);
					df.resize(550,440);
					df.show();
					return true;
				}
			}

	// dateChoice
			if (event.target==dateChoice) {
				String dateStr;
				dateStr=dateChoice.getSelectedItem();
				date=Integer.parseInt(dateStr);
				int n;
				// Clamps an impossible day, e.g. 31 in April becomes 30, and moves the Choice back
				// to match.
				n=daysInMonth(month,year);
				if (date>n) { date=n; dateChoice.select(date-1); hoursChoice.select(hours); }
				repaint();
				return true;
			}

	// monthChoice
			if (event.target==monthChoice){
				String monthStr=monthChoice.getSelectedItem();
				month=MonthInteger(monthStr);
				int n;
				n=daysInMonth(month,year);
				if (date>n) { date=n; dateChoice.select(date-1); }
				repaint();
				return true;
			}

	// yearChoice

			if (event.target==yearChoice){
				String yearStr=yearChoice.getSelectedItem();
				// The year is stored as an offset from 1900, like Date.getYear; a new year can
				// shorten February, so the day is clamped again.
				year=Integer.parseInt(yearStr)-1900;
				yearChoice.select(yearStr);
				int n=daysInMonth(month,year);
				if (date>n) { date=n; dateChoice.select(date-1); }
				repaint();
				return true;
			}

	// hoursChoice
	
			if (event.target==hoursChoice){
				hoursStr=hoursChoice.getSelectedItem();
				hours=Integer.parseInt(hoursStr);
				repaint();
				return true;
			}
		}
		return true;
	}

	/**
	 * n/N step one minute, h/H one hour, d/D one day and m/M one month, carrying into larger units
	 * and syncing the Choices; other keys return false and are not consumed.
	 */
	public boolean keyDown(Event event, int code) {
		int n=0;
		if ( (code!='h') && (code!='d') && (code!='m') && (code!='H') && (code!='D') && (code!='M') && (code!='n') && (code!='N')) return false;
		// Date-Info Minuten
		if (code=='n') {
			minutes++;
			// Example: 'n' at 23:59 on Dec 31 gives 00:00 on Jan 1, with year incremented and the
			// year Choice updated.
			if (minutes==60) { minutes=0; hours++;
				if (hours==24) { hours=0; date++; }
				hoursChoice.select(hours);
				if (date>daysInMonth(month,year)) { date=1; month++;
					if (month==12) { month=0; year++; yearChoice.select(String.valueOf(year+1900)); }
						monthChoice.select(month);
				}
				dateChoice.select(date-1);
			}
			minChoice.select(minutes);
			repaint();
			return true;
		}
		if (code=='N') {
			minutes--;
			if (minutes==-1) { minutes=59; hours--;
				if (hours==-1) { hours=23; date--; }
				hoursChoice.select(hours);
				// Stepping back before the 1st moves to the last day of the previous month; the
				// month and year change first, so February gets the right length for that year.
				if (date==0) { month--;
					if (month<0) { month=11; year--; yearChoice.select(String.valueOf(year+1900)); }
					date=daysInMonth(month,year);
						monthChoice.select(month);
				}
				dateChoice.select(date-1);
			}
			minChoice.select(minutes);
			repaint();
			return true;
		}

		// Date-Info Stunden
		if ( (code=='h') || (code=='H') ) {
			if (code=='H') {
				hours--;
				if (hours<0) { hours+=24; date--;
					if (date==0) { month--;
						if (month<0) { month=11; year--; }
						date=daysInMonth(month,year);
					}
				}
			}
			else {
				hours++;
			}
			// This check only fires after 'h'; after 'H' the hour is already below 24.
			if (hours>=24) { hours-=24; date++;
				n=daysInMonth(month,year);
				if (date>n) { date=1; month++;
					if (month==12) { month=0; year++; }
				}
			}

			hoursChoice.select(hours);
			dateChoice.select(date-1);
			monthChoice.select(month);
			yearStr=String.valueOf(year+1900);
			yearChoice.select(yearStr);
			repaint();
			return true;
		}

		// Date-Info Tage
		else if ( (code=='d') || (code=='D') ) {
			if (code=='D') {
				date--;
				if (date==0) { month--;
					if (month==-1) { month=11; year--; }
					date=daysInMonth(month,year);
				}
			}
			else {
				date++;
				n=daysInMonth(month,year);
				if (date>n) { date=1; month++;
					if (month==12) { month=0; year++; }
				}
			}
			dateChoice.select(date-1);
			monthChoice.select(month);
			yearStr=String.valueOf(year+1900);
			yearChoice.select(yearStr);
			repaint();
			return true;
		}

		// Date-Info Monate

		else if ( (code=='m') || (code=='M') ) {
			if (code=='M') month--;
			else month++;
			if (month>11) { month=0; year++; }
			if (month<0) { month=11; year--; }
			n=daysInMonth(month,year);
			// Keeps the day valid, e.g. 'm' from Jan 31 lands on Feb 28 or 29.
			if (date>n) date=n;
			monthChoice.select(month);
			dateChoice.select(date-1);
			yearStr=String.valueOf(year+1900);
			yearChoice.select(yearStr);
			repaint();
			return true;
		}
		return false;
	}	// Ende keyDown

	/**
	 * Returns the Julian Date for a Gregorian date with a 1-based month and a decimal hour STD.
	 * January and February count as months 13 and 14 of the previous year, and B is the leap-day
	 * correction built from integer divisions. Example: 2000 Jan 1, 12 UT gives year 1999, month
	 * 13, B=484, A=50631, (int)(30.6001*14)=428, so MJD=51544.5 and JD=2451545.0.
	 */
	public double JD(int date, int month, int year,double STD) {
		double A, B, MJD;
		A= 10000.0*year+100.0*month+date;
		if (month<=2) { month+=12; year--; }
		B=year/400-year/100+year/4;
		A=365.0*year-679004.0;
		MJD= A+B+(int)(30.6001*(month+1))+date+STD/24.0;
		return MJD + 2400000.5;
	} // End of JD function


	/**
	 * m is 0-based and y counts from 1900; February uses the Gregorian rule, so 1900 has 28 days
	 * and 2000 has 29. A month outside 0..11 returns 31.
	 */
	public int daysInMonth(int m, int y){

		int n=31;
		y+=1900;
		if ((m==0)||(m==2)||(m==4)||(m==6)||(m==7)||(m==9)||(m==11)) n=31;
		else if ((m==3)||(m==5)||(m==8)||(m==10)) n=30;
		else if (m==1) {
			n=28;
			if ((y%4)==0) n=29;
			if ((y%100)==0) n=28;
			if ((y%400)==0) n=29;
		}
		return n;
	}	// end of daysInMonth function


	/**
	 * Inverts JD into a Gregorian date; what selects the part returned: 0 is year-1900, 1 the day,
	 * 2 the 0-based month, 3 the rounded hour and 4 the rounded minute, and anything else returns
	 * 0. Example: JD 2451545.0 gives JD0=2451545, B=15, C=2453082, D=6715, E=2452653, F=14, so day
	 * 1, month 1, year 2000 and hour 12.
	 */
	public int caldat(int what, double JD) {
		int B,D,F,day,month,year;
		double JD0,C,E,hour;
		JD0=(int)(JD+0.5);
		B=(int)((JD0-1867216.25)/36524.25);
		C=JD0+B-B/4+1525;
		D=(int)((C-122.1)/365.25);
		E=365*D+D/4;
		F=(int)((C-E)/30.6001);
		day=(int)(C-E+0.5)-(int)(30.6001*F);
		month=F-1-12*(F/14);
		hour=24*(JD+0.5-JD0);
		year=D-4715-(7+month)/10;
		if (what==0) return year-1900;
		else if (what==1) return day;
		else if (what==2) return month-1;
		else if (what==3) return (int)Math.round(hour);
		else if (what==4) return (int)Math.round(60*frac(hour));
		return 0;
	} // Ende caldat function


	/**
	 * Returns the index of mStr in monthArray, or 100 when nothing matches.
	 */
	public int MonthInteger(String mStr) {
		int i,m=100;
		for (i=0; i<12; i++){
			if (mStr==monthArray[i]) { m=i; break; }
		}
		return m;
	} // End MonthInteger


	/**
	 * Reduces an angle to the range [0,360): -30 becomes 330 and 725 becomes 5.
	 */
	public double truncate (double angle) {
		int n;
		n=(int)Math.floor(angle/360.0);
		angle-=n*360;
		return angle;
	} // End truncate



	/**
	 * Computes the Sun's apparent longitude from t, the Julian centuries since JD 2451545.0, then
	 * derives P, B0 and L0 relative to a plane inclined 7.25 degrees with node longitude k. theta
	 * grows by 360 degrees every 25.38 days from its reference JD, and L0 is eta-theta brought
	 * into [0,360). what selects the result: 1 is L0, 2 the count of whole 27.2752316-day periods
	 * since its reference JD, 3 is B0, 4 is P, and any other value returns 0.
	 */
	public double calc_solar (double jd, int what) {

	// Returns solar position information for a given JD

		double theta,inc,k,t,t2,t3,L0,M,Mr,C,sunL,omega,lngtd,diffk,oblr;
		double ty,tx,P,B0,etax,etay,eta,CarrNo;
		double radian=180.0/Math.PI;

		theta=360.0*(jd-2398220.0)/25.38;
		inc=7.25*K;
		k=73.6667+1.3958333*(jd-2396758.0)/36525.0;
		t=(jd-2451545.0)/36525.0;
		t2=t*t;
		t3=t*t2;

		L0=280.46645+36000.76983*t+0.0003032*t2;
		M=357.5291+35999.0503*t-0.0001559*t2-0.00000048*t3;
		Mr=M/radian;
		C=(1.9146-0.004817*t-0.000014*t2)*Math.sin(Mr)+(0.019993-0.000101*t)*Math.sin(2*Mr)+0.00029*Math.sin(3*Mr);
		sunL=L0+C;
		omega=125.04-1934.136*t;
		lngtd=sunL-0.00569-0.00478*Math.sin(omega/radian);
		oblr=(23.4392911-0.0130042*t-0.0000164*t2+0.0000504*t3)/radian;
		diffk=(lngtd-k)/radian;
		tx=-Math.cos(lngtd/radian)*Math.tan(oblr);
		ty=-Math.cos(diffk)*Math.tan(inc);
		P=radian*(Math.atan(tx)+Math.atan(ty));
		B0=radian*(Math.asin(Math.sin(diffk)*Math.sin(inc)));
		etay=-Math.sin(diffk)*Math.cos(inc);
		etax=-Math.cos(diffk);
		eta=Math.atan2(etay,etax)*radian;
		L0=eta-theta;
		L0=truncate(L0);
		CarrNo=Math.floor((jd-2398140.2271)/27.2752316);

		if (what==1) return L0;		// for L0
		else if (what==2) return CarrNo;// for CarrNo
		else if (what==3) return B0;	// for B0
		else if (what==4) return P;	// for P
		return 0;
	} // end calc_solar


	/**
	 * Evaluates a cosine series R in the anomaly G and returns 10 raised to R (computed as exp(R
	 * ln 10)); paint shows the result in AU.
	 */
	double sunDistance(double jd) {

		double T,G,R,distance;
		T=(jd-2415020)/36525.0;
		G=K*(358.4758333+35999.0*T+(179.1*T-0.540*T*T)/3600);
		R=0.00003057-0.00000015*T + (-0.00727412+0.00001814*T)*Math.cos(G)+
		(-0.00009138+0.00000046*T)*Math.cos(2*G)-0.00000145*Math.cos(3*G);
		distance=Math.exp(R*Math.log(10.));
		return distance;
	} //End sunDistance




	/**
	 * Fractional part in [0,1), also for negatives: -1.25 gives 0.75.
	 */
	double frac (double x) {
		x-=(int)x;
		if (x<0) x+=1;
		return x;
	}


	/**
	 * Formats arcminutes as minutes and seconds: 32.54 gives "32' 32''"; a seconds value that
	 * rounds to 60 carries, so 31.995 gives "32' 00''".
	 */
	public String MS(double x) {
		int MIN;
		String str="";
		double SEC;
		MIN=(int)x;
		SEC=60*frac(x);
		if (Math.round(SEC)==60) { MIN++; SEC=0; }
		str=""+MIN+"' ";
		if (Math.round(SEC)<10) str+="0";
		str+=""+Math.round(SEC) +"''";
		return str;
	}

	/**
	 * Formats degrees with a sign, each unit zero-padded: -23.4392 gives "-23° 26' 21''". Rounded
	 * seconds of 60 carry into minutes, and 60 minutes carry into degrees.
	 */
	public String DMS(double x) {
		int HOUR,MIN;
		String minus="",str="";
		double SEC;
		if (x<0) { x=Math.abs(x); minus="-"; }
		HOUR=(int)x;
		MIN=(int)(60*frac(x));
		SEC=60*(60*frac(x)-MIN);
		if (Math.round(SEC)==60) { MIN++; SEC=0; }
		if (MIN==60) { HOUR++; MIN=0; }
		if (HOUR<10) str="0";
		str+=""+HOUR +deg+" ";
		if (MIN<10) str+="0";  
		str+=""+MIN +"' ";
		if (Math.round(SEC)<10) str+="0";
		str+=""+Math.round(SEC)+"''";
		return minus+str;
	}




	/**
	 * Returns the Sun's declination in degrees when what is 1, and its right ascension in hours
	 * otherwise. Both come from the apparent longitude lambda and the obliquity eps through the
	 * usual ecliptic-to-equatorial conversion.
	 */
	public double DeclinationRightAscension(int what, double jd) {

	// Calculates DEC and RA of the Sun

		double T,theta,L,eps,C,M,RA,delta,lambda;

		T=(jd-2451545.0)/36525.0;
		L=sunL(T);
		M=357.5291 + 35999.0503*T - 1.559E-4*T*T - 4.8E-7*T*T*T;
		M%=360.0;
		if (M<0) M+=360.0;
		C=(1.9146 - 0.004817*T - 0.000014*T*T)*Math.sin(K*M);
		C+=(0.019993 - 0.000101*T)*Math.sin(2*K*M);
		C+=0.00029*Math.sin(3*Math.PI/180.0*M);
		theta=L+C;
		eps=23.43929111111111 - (46.815*T +0.00059*T*T -0.001813*T*T*T)/3600.0;
		lambda=theta-0.00569-0.00478*Math.sin(K*(125.04-1934.136*T));

		RA=Math.atan2(Math.cos(K*eps)*Math.sin(K*lambda),Math.cos(K*lambda))
		/ K;
		// atan2 gives -180..180, so this shifts RA into [0,360) before dividing by 15 to get
		// hours.
		if (RA<0) RA+=360.0;

		delta=Math.asin(Math.sin(K*eps)*Math.sin(K*lambda))
		/K;

		if        (what==1)	return delta;
		else			return RA/15.0;
	}



	/**
	 * The result is not reduced to [0,24); callers wrap it themselves.
	 */
	double GM_Sidereal_Time(double JD) {
	/* Greenwich Mean Sidereal Time from Universal Time and JD */
		long   MJD0;
		double UT, GMST, MJD, t_eph;
		MJD  = JD - 2400000.5;           // Modified Julian date
		MJD0 = (long)MJD;
		UT   = (MJD - MJD0) * 24.0;      // UT in hours from MJD
		t_eph= (MJD0 - 51544.5)/36525.0; // Julian cent. of MJD0
		// Greenwich Mean Sidereal Time in hours:
		GMST = 6.697374558 + (1.0027379093 * UT) + 
		(8640184.812866 + ( 0.093104 - 6.2e-6*t_eph) * t_eph) * t_eph/3600.0; 
		return GMST;
	} // end GM_Sidereal_Time()


	/**
	 * tau is 15 degrees per hour of (GMST - RA), wrapped into [0,360).
	 */
	double sun_GHA(double JD, double RA) {
	/* GHA angle from JD and RA */
		double GMST, tau;
		GMST = GM_Sidereal_Time(JD);
		tau  = 15*(GMST - RA);    // in degrees
		tau %= 360.0;
		if (tau < 0) tau += 360.0;
		return tau;          // sun GHA in degrees
	}


	/**
	 * Longitude is subtracted, so it counts west-positive here; 24*frac(x/24) wraps the result
	 * into [0,24).
	 */
	double LM_Sidereal_Time(double JD, double LONG) {
		double GMST;
		GMST = GM_Sidereal_Time(JD);
		return( 24.0*frac((GMST - LONG/15.0) / 24.0) );
	}

	/**
	 * Unlike LM_Sidereal_Time, longitude is added here, so it counts east-positive.
	 */
	double sun_LHA(double JD, double RA, double longitude) {
	/* LHA from JD, longitude and RA, all angles in degrees */
		double GMST, tau;
		GMST = GM_Sidereal_Time(JD);
		tau  = 15*(GMST - RA) + longitude;
		tau %= 360.0;
		if (tau < 0) tau += 360.0;
		return tau;              // LHA in degrees
	}


	/**
	 * The polynomial runs in millennia (tau = T/10) and the result is reduced to [0,360).
	 */
	double sunL(double T) { // Returns sun's mean longitude in degrees
		double tau,L;
		tau=T/10;
		L = 280.4664567 + 360007.6982779*tau
		+ 0.03032028*tau*tau + tau*tau*tau/49931.0
		- tau*tau*tau*tau/15299.0 + tau*tau*tau*tau*tau/1988000.0;
		L%=360;
		if (L<0) L+=360;
		return L;
	}

	/**
	 * Altitude from sin h = cos(lat)cos(dec)cos(H) + sin(lat)sin(dec); cos is periodic, so a tau
	 * left outside 0..360 gives the same result.
	 */
	double sun_elev(double JD, double LAT, double LONG, double DEC, double RA) {
		double tau,sinH;
		tau=15.0*(LM_Sidereal_Time(JD,LONG) - RA);  // in degrees
		if (tau<0) tau+=360.0;    // LHA in degrees
		sinH=Math.cos(K*LAT)*Math.cos(K*DEC)*Math.cos(K*tau)
		+ Math.sin(K*LAT)*Math.sin(K*DEC);
		return Math.asin(sinH) / K;
	}

	/**
	 * Uses the shared date fields and UT, so UT must be set first, as paint does. It stores the
	 * Sun's altitude in sunElev as a side effect. Negating longitude keeps the local sidereal time
	 * east-positive, matching sun_LHA. asin limits the angle to -90..90 degrees.
	 */
	double ParallacticAngle() {
		double jd=JD(date,month+1,1900+year,UT);
		double LHA;
		double DEC,RA;
		double PA;
		RA    = DeclinationRightAscension(2,jd);
		LHA   = sun_LHA(jd,RA,longitude);
		DEC   = DeclinationRightAscension(1,jd);
		sunElev = sun_elev(jd,latitude,-longitude,DEC,RA);
		PA = Math.asin(Math.cos(K*latitude)*Math.sin(K*LHA)/
			   Math.sin(K*(90.0-sunElev)) ) / K;
		return PA;
	}

	/**
	 * Fills Data with one row per day of the selected year, all at the current UT, while tracking
	 * where B0 and P reach extremes and come close to zero. It then refines those instants by
	 * sampling at sub-hour steps and writes them as summary rows 0-7. nData ends as the index of
	 * the last row written.
	 */
	public void doData(){

		double bMin=0.,bMax=0.,bZero1=10.,bZero2=10.,bMinJd=0.,bMaxJd=0.,bZero1Jd=0.,bZero2Jd=0.,pMin=0.,pMax=0.,pZero1=30.,pZero2=30.;
		double pMinJd=0.,pMaxJd=0.,pZero1Jd=0.,pZero2Jd=0.,B0,P,jd,L0,dist,diam;
		int m,n,i,num;
		double x[]=new double[200];
		double y[]=new double[200];
		int k=0;
		double LK[]=new double[15];
		double jdK[]=new double[15];
		double tRot[]=new double[15];
		double sum=0.,h;
		String str,str1,str2,str3,str4,str5,str6,str7;

		// Rows 0-8 are filled after the loop, so daily rows start at index 9.
		nData=9;

		for (m=0; m<12; m++){
			n=daysInMonth(m,year);
			for (i=1; i<=n; i++){
				jd=JD(i,m+1,1900+year,UT);
				B0=calc_solar(jd,3);
				if (B0<bMin) { bMin=B0; bMinJd=jd; }
				if (B0>bMax) { bMax=B0; bMaxJd=jd; }
				// Splitting by row index gives one near-zero B0 candidate from the first part of
				// the year (rows below 250) and one from the rest; P uses the split points 50 and
				// 100.
				if (nData<250)
				if (java.lang.Math.abs(B0)<bZero1) { bZero1=java.lang.Math.abs(B0); bZero1Jd=jd; }
				if (nData>250)
				if (java.lang.Math.abs(B0)<bZero2) { bZero2=java.lang.Math.abs(B0); bZero2Jd=jd; }
				P=calc_solar(jd,4);
				if (P<pMin) { pMin=P; pMinJd=jd; }
				if (P>pMax) { pMax=P; pMaxJd=jd; }
				if (nData<50) 
				if (java.lang.Math.abs(P)<pZero1) { pZero1=java.lang.Math.abs(P); pZero1Jd=jd; }
				if (nData>100) 
				if (java.lang.Math.abs(P)<pZero2) { pZero2=java.lang.Math.abs(P); pZero2Jd=jd; }
				L0=calc_solar(jd,1);
				num=(int)calc_solar(jd,2);
				dec=DeclinationRightAscension(1,jd);
				dist=sunDistance(jd);
				// Apparent diameter: the ratio of diameter to distance in km goes through atan to
				// radians, /K to degrees and *60 to arcminutes; at distance 1 this is about
				// 31.99'.
				diam=1392000/(dist*1.49597870E8);
				diam=60*Math.atan(diam)/K;
				str=""+Math.round(10000*jd)/10000.;
				// Pads each column to a fixed width so the text lines up in a monospaced font.
				while (str.length() <15) { str+=" "; }

				str1=String.valueOf(i);
				if (i<10) str1="0"+str1;
				str2=""+Math.round(B0*100)/100.;
				while (str2.length() <6) { str2=" "+str2; }
				str3=""+Math.round(P*100)/100.;
				while (str3.length() <10) { str3=" "+str3; }
				str4=""+Math.round(L0*100)/100.;
				while (str4.length() <10) { str4=" "+str4; }
				str5="    "+(int)calc_solar(jd,2);
				str6=""+Math.round(dec*100)/100.;
				while (str6.length() <9) { str6=" "+str6; }
				str7=""+Math.round(diam*100000)/100000.;
				while (str7.length() <9) { str7+=" "; }

				Data[nData]=monthArray[m]+" "+str1+"  "+str+str2+str3+str4+str5+str6+"   "+str7;

	// Mean Rotation Rate

				if (L0>346.8) {
					LK[k]=L0; jdK[k]=jd;
					if (k==0) Data[nData]+="  "+(Math.round(1000*tRot[k]))/1000.;
					if (k>0) {
						if (jdK[k]-jdK[k-1]>1) {
							if (LK[k]>LK[k-1]) tRot[k]=(360-java.lang.Math.abs(LK[k]-LK[k-1]))/(jdK[k]-jdK[k-1]);
							else tRot[k]=(360+java.lang.Math.abs(LK[k]-LK[k-1]))/(jdK[k]-jdK[k-1]);
							tRot[k]=360/tRot[k];
							Data[nData]+="  "+(Math.round(1000*tRot[k]))/1000.;
						}
					}
					k++;
				}

				Data[nData]+="\n";
				nData++;
			} 
		}

		// tRot[0] is never set and tRot[k] is still 0, so the loop sums the k-1 computed periods.
		// When the mean falls below 26 days, the total is divided by k-2 instead, which drops one
		// zero entry from the count.
		for (i=1; i<=k; i++) { sum+=tRot[i]; } sum/=(k-1);
		if (sum<26) {  sum=(k-1)*sum/(k-2); }

		// Undoes the last increment so nData points at the final daily row.
		nData--;

		// Rescans from 1.5 days before the best daily sample up to that sample, in 0.2-hour steps
		// (180*0.2 h = 36 h), keeping the extreme value.
		bMinJd-=1.5; bMin=0.;
		for (i=0; i<=180; i++) {
			jd=bMinJd+0.2*i/24.;
			B0=calc_solar(jd,3);
			if (B0<bMin) { bMin=B0; bMinJd=jd; }
		}
		bMaxJd-=1.5; bMax=0.;
		for (i=0; i<=180; i++) {
			jd=bMaxJd+0.2*i/24.;
			B0=calc_solar(jd,3);
			if (B0>bMax) { bMax=B0; bMaxJd=jd; }
		}

		// Samples 0.3 hours apart from 1.5 days before the candidate to 0.75 days after it, then
		// takes the midpoint of the first pair whose sign goes from negative to positive.
		bZero1Jd-=1.5;
		for (i=0; i<=180; i++) {
			jd=bZero1Jd+0.3*i/24.;
			x[i]=calc_solar(jd,3);
			y[i]=jd;
		}
		for (i=0; i<180; i++) {
			if (x[i]<0) { if (x[i+1]>0) { bZero1=0.5*(x[i]+x[i+1]); bZero1Jd=0.5*(y[i]+y[i+1]); break; } }
		}
		bZero2Jd-=1.5;
		for (i=0; i<=180; i++) {
			jd=bZero2Jd+0.3*i/24.;
			x[i]=calc_solar(jd,3);
			y[i]=jd;
		}
		for (i=0; i<180; i++) {
			if (x[i]>0) { if (x[i+1]<0) { bZero2=0.5*(x[i]+x[i+1]); bZero2Jd=0.5*(y[i]+y[i+1]); break; } }
		}
 
		// JD days start at noon, so adding 0.5 before frac gives the civil hour of the day.
		h=24*frac(bMinJd+0.5);
		
		str=""+Math.round(bMinJd*1000)/1000.;
		while (str.length() <13) { str+=" "; }

		str1=String.valueOf(caldat(1,bMinJd));
		if (str1.length()<2) str1="0"+str1;

		// Zero-pads single-digit hours, e.g. "5.3" becomes "05.3".
		str2=String.valueOf(Math.round(h*10)/10.);
		if (str2.length()<4) str2="0"+str2;

		str3=""+(Math.round(bMin*1000))/1000.+deg;
		while (str3.length() <9) { str3+=" "; }

		Data[0]=str+(year+1900)+" "+monthArray[caldat(2,bMinJd)]+" "+str1+" at "+str2+" UT"+"  B0 = "+str3+"   L0="+(Math.round(100*calc_solar(bMinJd,1)))/100.+deg+"  P="+(Math.round(100*calc_solar(bMinJd,4)))/100.+deg+"\n";

		h=24*frac(bMaxJd+0.5);
		
		str=""+Math.round(bMaxJd*1000)/1000.;
		while (str.length() <13) { str+=" "; }

		str1=String.valueOf(caldat(1,bMaxJd));
		if (str1.length()<2) str1="0"+str1;

		str2=String.valueOf(Math.round(h*10)/10.);
		if (str2.length()<4) str2="0"+str2;

		str3=""+(Math.round(bMax*1000))/1000.+deg;
		while (str3.length() <9) { str3+=" "; }

		Data[1]=str+(year+1900)+" "+monthArray[caldat(2,bMaxJd)]+" "+str1+" at "+str2+" UT"+"  B0 = "+str3+"   L0="+(Math.round(100*calc_solar(bMaxJd,1)))/100.+deg+"  P="+(Math.round(100*calc_solar(bMaxJd,4)))/100.+deg+"\n";

		h=24*frac(bZero1Jd+0.5);
		
		str=""+Math.round(bZero1Jd*1000)/1000.;
		while (str.length() <13) { str+=" "; }

		str1=String.valueOf(caldat(1,bZero1Jd));
		if (str1.length()<2) str1="0"+str1;

		str2=String.valueOf(Math.round(h*10)/10.);
		if (str2.length()<4) str2="0"+str2;

		str3=""+(Math.round(bZero1*1000))/1000.+deg;
		while (str3.length() <9) { str3+=" "; }

		Data[2]=str+(year+1900)+" "+monthArray[caldat(2,bZero1Jd)]+" "+str1+" at "+str2+" UT"+"  B0 = "+str3+"   L0="+(Math.round(100*calc_solar(bZero1Jd,1)))/100.+deg+"  P="+(Math.round(100*calc_solar(bZero1Jd,4)))/100.+deg+"\n";

		h=24*frac(bZero2Jd+0.5);
		
		str=""+Math.round(bZero2Jd*1000)/1000.;
		while (str.length() <13) { str+=" "; }

		str1=String.valueOf(caldat(1,bZero2Jd));
		if (str1.length()<2) str1="0"+str1;

		str2=String.valueOf(Math.round(h*10)/10.);
		if (str2.length()<4) str2="0"+str2;

		str3=""+(Math.round(bZero2*1000))/1000.+deg;
		while (str3.length() <9) { str3+=" "; }

		Data[3]=str+(year+1900)+" "+monthArray[caldat(2,bZero2Jd)]+" "+str1+" at "+str2+" UT"+"  B0 = "+str3+"   L0="+(Math.round(100*calc_solar(bZero2Jd,1)))/100.+deg+"  P="+(Math.round(100*calc_solar(bZero2Jd,4)))/100.+deg+"\n"+"\n";

		pMinJd-=1.5; pMin=0.;
		for (i=0; i<=180; i++) {
			jd=pMinJd+0.2*i/24.;
			P=calc_solar(jd,4);
			if (P<pMin) { pMin=P; pMinJd=jd; }
		}
		pMaxJd-=1.5; pMax=0.;
		for (i=0; i<=180; i++) {
			jd=pMaxJd+0.2*i/24.;
			P=calc_solar(jd,4);
			if (P>pMax) { pMax=P; pMaxJd=jd; }
		}

		pZero1Jd-=1.5;
		for (i=0; i<=180; i++) {
			jd=pZero1Jd+0.3*i/24.;
			x[i]=calc_solar(jd,4);
			y[i]=jd;
		}
		for (i=0; i<180; i++) {
			if (x[i]>0) { if (x[i+1]<0) { pZero1=0.5*(x[i]+x[i+1]); pZero1Jd=0.5*(y[i]+y[i+1]); break; } }
		}
		pZero2Jd-=1.5;
		for (i=0; i<=180; i++) {
			jd=pZero2Jd+0.3*i/24.;
			x[i]=calc_solar(jd,4);
			y[i]=jd;
		}
		for (i=0; i<180; i++) {
			if (x[i]<0) { if (x[i+1]>0) { pZero2=0.5*(x[i]+x[i+1]); pZero2Jd=0.5*(y[i]+y[i+1]); break; } }
		}
		
		str=""+Math.round(pMinJd*1000)/1000.;
		while (str.length() <13) { str+=" "; }

		str1=String.valueOf(caldat(1,pMinJd));
		if (str1.length()<2) str1="0"+str1;

		// The P rows show caldat's rounded whole hour instead of the decimal hour used by the B0
		// rows.
		str2=String.valueOf(caldat(3,pMinJd));
		if (str2.length()<2) str2="0"+str2;

		str3=""+(Math.round(pMin*1000))/1000.+deg;
		while (str3.length() <10) { str3+=" "; }

		Data[4]=str+(year+1900)+" "+monthArray[caldat(2,pMinJd)]+" "+str1+" at "+str2+" UT"+"    P = "+str3+"   L0="+(Math.round(100*calc_solar(pMinJd,1)))/100.+deg+"  B0="+(Math.round(100*calc_solar(pMinJd,3)))/100.+deg+"\n";

		str=""+Math.round(pMaxJd*1000)/1000.;
		while (str.length() <13) { str+=" "; }

		str1=String.valueOf(caldat(1,pMaxJd));
		if (str1.length()<2) str1="0"+str1;

		str2=String.valueOf(caldat(3,pMaxJd));
		if (str2.length()<2) str2="0"+str2;

		str3=""+(Math.round(pMax*1000))/1000.+deg;
		while (str3.length() <10) { str3+=" "; }

		Data[5]=str+(year+1900)+" "+monthArray[caldat(2,pMaxJd)]+" "+str1+" at "+str2+" UT"+"    P = "+str3+"   L0="+(Math.round(100*calc_solar(pMaxJd,1)))/100.+deg+"  B0="+(Math.round(100*calc_solar(pMaxJd,3)))/100.+deg+"\n";


		str=""+Math.round(pZero1Jd*1000)/1000.;
		while (str.length() <13) { str+=" "; }

		str1=String.valueOf(caldat(1,pZero1Jd));
		if (str1.length()<2) str1="0"+str1;

		str2=String.valueOf(caldat(3,pZero1Jd));
		if (str2.length()<2) str2="0"+str2;

		str3=""+(Math.round(pZero1*1000))/1000.+deg;
		while (str3.length() <10) { str3+=" "; }

		Data[6]=str+(year+1900)+" "+monthArray[caldat(2,pZero1Jd)]+" "+str1+" at "+str2+" UT"+"    P = "+str3+"   L0="+(Math.round(100*calc_solar(pZero1Jd,1)))/100.+deg+"  B0="+(Math.round(100*calc_solar(pZero1Jd,3)))/100.+deg+"\n";

		str=""+Math.round(pZero2Jd*1000)/1000.;
		while (str.length() <13) { str+=" "; }

		str1=String.valueOf(caldat(1,pZero2Jd));
		if (str1.length()<2) str1="0"+str1;

		str2=String.valueOf(caldat(3,pZero2Jd));
		if (str2.length()<2) str2="0"+str2;

		str3=""+(Math.round(pZero2*1000))/1000.+deg;
		while (str3.length() <10) { str3+=" "; }

		Data[7]=str+(year+1900)+" "+monthArray[caldat(2,pZero2Jd)]+" "+str1+" at "+str2+" UT"+"    P = "+str3+"   L0="+(Math.round(100*calc_solar(pZero2Jd,1)))/100.+deg+"  B0="+(Math.round(100*calc_solar(pZero2Jd,3)))/100.+deg+"\n";

		Data[7]+="\nMean Rotation Period of the Central Meridian  "+(Math.round(sum*1000))/1000.+" d"+"\n"+"\n";
		// Column header for the daily rows, in the same order as the fields built above.
		Data[8]="\t\t   JD           B0/"+deg+"       P/"+deg+"      L0/"+deg+"  Carr.No  Decl/"+deg+"    Diam/'   tRot/d"+"\n";

	} // end doData


	/**
	 * Turns (x,y) by -alpha degrees and rounds to whole pixels: with alpha 90, (1,0) becomes
	 * (0,-1). Callers pass a negated angle to turn the disk by that angle.
	 */
	public int[] drehe (double x, double y, double alpha) {
		int xy[]=new int[2];
		xy[0]=(int)Math.round(x*Math.cos(K*alpha)+y*Math.sin(K*alpha));
		xy[1]=(int)Math.round(-x*Math.sin(K*alpha)+y*Math.cos(K*alpha));
		return xy;
	} // end drehe



	public void paint(Graphics g) {
		String latStr=""+(Math.round(100*java.lang.Math.abs(latitude)))/100.;
		if (latitude>=0) latStr+=deg+" N";
		else latStr+=deg+" S";
		String longStr=""+(Math.round(100*java.lang.Math.abs(longitude)))/100.;
		if (longitude>=0) longStr+=deg+" E";
		else longStr+=deg+" W";

		g.setFont(new Font("Helvetica", Font.PLAIN, 10));
		g.drawString(versStr+" (c) 2006-2010 R. Norden - www.Sun.example",50,size().height-5);

		g.setFont(new Font("Courier", Font.PLAIN, 12));

		g.drawString("Local Horizon: "+latStr+", "+longStr,490,size().height-5);

		g.setColor(Color.red);
		g.drawRect(1,1,size().width-2,size().height-2);

		g.setColor(Color.darkGray);
		g.drawLine(margin,y0,size().width-margin,y0); // z-Axis
		g.drawLine(x0,110,x0,size().height-margin); // y-Axis
		g.drawLine(X0,110,X0,size().height-margin); // y-Axis

		// UT is recomputed on every paint, so ParallacticAngle and the data window see the
		// displayed time.
		UT=hours+minutes/60.;
		jd = JD( date,month+1,1900+year,UT);
		distance = sunDistance(jd);
		winkel=1392000/(distance*1.49597870E8);
		// 10800/π converts radians to arcminutes; the radius is 5 px per arcminute of diameter,
		// about 160 px for a 32' disk.
		winkel=10800*Math.atan(winkel)/Math.PI;
		radius=winkel*5;
		P=calc_solar(jd,4);
		R=(int)Math.round(radius);
		double r=radius;
		dec=DeclinationRightAscension(1,jd);


		g.setColor(Color.yellow);
		g.fillOval(x0-R,y0-R,2*R,2*R);
		g.fillOval(X0-R,y0-R,2*R,2*R);

		// Concentric rings, each one pixel further in, brighten toward the centre to shade the
		// disk.
		for (int i=0; i<=30;i++) {
			Color c = new Color(175+2*i,175+2*i,0);  
			g.setColor(c);
			g.drawOval(x0-R+i,y0-R+i,2*(R-i),2*(R-i));
			g.drawOval(X0-R+i,y0-R+i,2*(R-i),2*(R-i));
		}
		for (int i=0; i<=20;i++) {
			Color c = new Color(235+i,235+i,0);  
			g.setColor(c);
			g.drawOval(x0-R+30+i,y0-R+30+i,2*(R-30-i),2*(R-30-i));
			g.drawOval(X0-R+30+i,y0-R+30+i,2*(R-30-i),2*(R-30-i));
		}
		g.setColor(Color.black);
		g.drawOval(x0-R,y0-R,2*R,2*R);
		g.drawOval(X0-R,y0-R,2*R,2*R);

		paralWinkel=ParallacticAngle();
		// The right disk's turn is P minus the parallactic angle, so its ticks and grid match the
		// local horizon.
		double horizontWinkel=(P-paralWinkel);

		double sh=Math.sin(K*horizontWinkel);
		double ch=Math.cos(K*horizontWinkel);
		// Two 15 px ticks outside the limb mark the turned north-south direction on the right
		// disk; the next block does the same with P alone on the left disk.
		x=X0-(int)Math.round(radius*sh);
		y=y0-(int)Math.round(radius*ch);
		int x1=X0-(int)Math.round((radius+15)*sh);
		int y1=y0-(int)Math.round((radius+15)*ch);
		g.drawLine(x,y,x1,y1);
		x=X0+(int)Math.round(radius*sh);
		y=y0+(int)Math.round(radius*ch);
		x1=X0+(int)Math.round((radius+15)*sh);
		y1=y0+(int)Math.round((radius+15)*ch);
		g.drawLine(x,y,x1,y1);

		double sp=Math.sin(K*P);
		double cp=Math.cos(K*P);
		x=x0-(int)Math.round(radius*sp);
		y=y0-(int)Math.round(radius*cp);
		x1=x0-(int)Math.round((radius+15)*sp);
		y1=y0-(int)Math.round((radius+15)*cp);
		g.drawLine(x,y,x1,y1);
		x=x0+(int)Math.round(radius*sp);
		y=y0+(int)Math.round(radius*cp);
		x1=x0+(int)Math.round((radius+15)*sp);
		y1=y0+(int)Math.round((radius+15)*cp);
		g.drawLine(x,y,x1,y1);

	// Axes

		if (lines) {
			double sh90=radius*Math.sin(K*(horizontWinkel+90.));
			double ch90=radius*Math.cos(K*(horizontWinkel+90.));
			g.setColor(Color.gray);
			g.drawLine(X0,y0,X0-(int)Math.round(radius*sh),y0-(int)Math.round(radius*ch)); // horizontales Koordinatensystem
			g.drawLine(X0,y0,X0+(int)Math.round(radius*sh),y0+(int)Math.round(radius*ch)); // horizontales Koordinatensystem
			g.drawLine(X0,y0,X0-(int)Math.round(sh90),y0-(int)Math.round(ch90)); // horizontales Koordinatensystem
			g.drawLine(X0,y0,X0+(int)Math.round(sh90),y0+(int)Math.round(ch90)); // horizontales Koordinatensystem
		}

	// Solar Data

		int rechts=550;
		g.setColor(Color.black);
		g.drawString("Parallactic Angle "+Math.round(paralWinkel*10)/10.+deg,rechts,oben);
		g.drawString("Zenith Angle "+Math.round(horizontWinkel*10)/10.+deg,rechts,oben+15);
		// The altitude text turns red when the Sun is below the horizon.
		if (sunElev<0) g.setColor(Color.red);	
		g.drawString("Sun Altitude "+Math.round(sunElev*10)/10.+deg,rechts,oben+30);
		g.setColor(Color.gray);

		if (lines) {
			pEqu=P+90.0;
			sinpEqu=Math.sin(K*pEqu);
			cospEqu=Math.cos(K*pEqu);
			g.drawLine(x0,y0,x0-(int)Math.round(radius*sinpEqu),y0-(int)Math.round(radius*cospEqu));
			g.drawLine(x0,y0,x0+(int)Math.round(radius*sinpEqu),y0+(int)Math.round(radius*cospEqu));
			pEqu=P;
			sinpEqu=Math.sin(K*pEqu);
			cospEqu=Math.cos(K*pEqu);
			g.drawLine(x0,y0,x0-(int)Math.round(radius*sinpEqu),y0-(int)Math.round(radius*cospEqu));
			g.drawLine(x0,y0,x0+(int)Math.round(radius*sinpEqu),y0+(int)Math.round(radius*cospEqu));
		}
		
		B0=calc_solar(jd,3);
		L0=calc_solar(jd,1);
		num=(int)calc_solar(jd,2);

		int links=40;
		g.setColor(Color.black);
		g.drawString("Jul. Date "+Math.round(100000*jd)/100000.,links,oben);
		g.drawString("L0 = "+Math.round(100*L0)/100.+deg,links,oben+13);
		g.drawString("B0 = "+Math.round(100*B0)/100.+deg,links,oben+26);
		g.drawString("P  = "+Math.round(100*P)/100.+deg,links, oben+39);

		// B0 and L0 have already been printed, so negating them for southern latitudes only
		// affects the drawings.
		if (latitude<0) { B0=-B0; L0=-L0; }

		int mitte=350;
		g.drawString("Carr. No "+num,mitte,oben);
		g.drawString("Diameter "+MS(winkel),mitte,oben+13);
		g.drawString("Distance "+(Math.round(distance*10000)/10000.)+" AU",mitte,oben+26);
		g.drawString("Declin.  "+DMS(dec),mitte,oben+39);

		// sun's grid
	       	g.setFont(new Font("Helvetica", Font.PLAIN, 8));
		double phi,theta,Y,Z;
		int d;

		// Draws a dot every 5 degrees of latitude and longitude, keeping only longitudes phi
		// within 90..270. Dots where both indices are odd are 1 px, the rest 2 px.
		if (grid) {

			g.setColor(Color.gray);
			for (int t=0; t<=36; t++) {   // for latitudes parallels
				for (int p=0; p<=73; p++) {   // for longitudes meridians
				  	phi=-L0+p*5;
					phi%=360;
					if (phi<0) phi+=360;
					if ( (phi<=270) && (phi>=90) ) {
						theta=-B0*Math.cos(K*phi)+t*5;
						Y=r*Math.sin(K*theta)*Math.sin(K*phi);
						Z=r*Math.cos(K*theta);
						y1=drehe(Y,Z,-P)[0];
						int z1=drehe(Y,Z,-P)[1];
						if ((t%2!=0) && (p%2!=0)) d=1; else d=2;
						if (latitude>=0) g.drawOval(x0+y1-1,y0-z1-1,d,d);
						else		 g.drawOval(x0+y1-1,y0-z1-1,d,d);
					}
				}
			}
		}

		g.setColor(Color.red);
		// Draws the equator as straight segments between neighbouring 5-degree longitudes, tilted
		// by -B0*cos(phi).
		for (int p=0; p<72; p++) {   // for longitudes meridians
			phi=-L0+p*5;
			phi%=360;
			if (phi<0) phi+=360;
			if ( (phi<270) && (phi>90) ) {
				theta=-B0*Math.cos(K*phi)+90.0;
				Y=r*Math.sin(K*theta)*Math.sin(K*phi);
				Z=r*Math.cos(K*theta);
				y1=drehe(Y,Z,-P)[0];
				int z1=drehe(Y,Z,-P)[1];
				phi=-L0+(p+1)*5;
				phi%=360;
				if (phi<0) phi+=360;
				theta=-B0*Math.cos(K*phi)+90.0;
				Y=Math.round(r*Math.sin(K*theta)*Math.sin(K*phi));
				Z=Math.round(r*Math.cos(K*theta));
				int y2=drehe(Y,Z,-P)[0];
				int z2=drehe(Y,Z,-P)[1];
				g.drawLine(x0+y1,y0-z1,x0+y2,y0-z2);
			}
		}

		// Traces the meridian at L0 in 5-degree segments: solid when |L0| lies outside 90..270,
		// dotted otherwise; for southern latitudes it is mirrored through the disk centre.
		for (int t=0; t<=36; t++) {   // for latitudes parallels
		  	phi=L0; 
			if (latitude<0) phi=-L0;
			theta=B0*Math.cos(K*phi)+t*5;
			Y=r*Math.sin(K*theta)*Math.sin(K*phi);
			Z=r*Math.cos(K*theta);
			y1=drehe(Y,Z,-P)[0];
			int z1=drehe(Y,Z,-P)[1];
			theta=B0*Math.cos(K*phi)+(t-1)*5;
			Y=r*Math.sin(K*theta)*Math.sin(K*phi);
			Z=r*Math.cos(K*theta);
			int y2=drehe(Y,Z,-P)[0];
			int z2=drehe(Y,Z,-P)[1];
			if (latitude>=0) {
				if ( (java.lang.Math.abs(L0)>270) || (java.lang.Math.abs(L0)<90) )
					g.drawLine(x0+y1,y0-z1,x0+y2,y0-z2);
			    	else
					g.drawOval(x0+y1-1,y0-z1-1,2,2);
			}
			else {
				if ( (java.lang.Math.abs(L0)>270) || (java.lang.Math.abs(L0)<90) )
					g.drawLine(x0-y1,y0+z1,x0-y2,y0+z2);
			    	else
					g.drawOval(x0-y1-1,y0+z1-1,2,2);
			}

		}
		g.setColor(Color.blue);
		phi=L0; 
		theta=B0*Math.cos(K*phi)+90;
		Y=r*Math.sin(K*theta)*Math.sin(K*phi);
		Z=r*Math.cos(K*theta);
		y1=drehe(Y,Z,-P)[0];
		int z1=drehe(Y,Z,-P)[1];
		// Marks where the meridian reaches the equator: filled on the same side test as above,
		// hollow otherwise.
		if ( (java.lang.Math.abs(phi)>270) || (java.lang.Math.abs(phi)<90) ) g.fillOval(x0+y1-2,y0-z1-2,4,4); else g.drawOval(x0+y1-2,y0-z1-2,4,4);
		// The else belongs to the inner test, so with poles off no pole is drawn. A positive B0
		// draws a red pole at angle B0 from the top; otherwise a blue pole is drawn at the bottom
		// (theta 180).
		if (poles)
		if (B0>0) {
			g.setColor(Color.red);
			theta=B0;
			Y=0.0;
			Z=r*Math.cos(K*theta);
			y1=drehe(Y,Z,-P)[0];
			z1=drehe(Y,Z,-P)[1];
			g.fillOval(x0+y1-3,y0-z1-3,6,6);
		}
		else {
			g.setColor(Color.blue);
			Y=0.0;
			theta=180.0;
			Z=r*Math.cos(K*theta);
			y1=drehe(Y,Z,-P)[0];
			z1=drehe(Y,Z,-P)[1];
			g.fillOval(x0+y1-3,y0-z1-3,6,6);
		}

		// Repeats the grid, equator, meridian and pole drawing for the right disk, turned by
		// horizontWinkel instead of P.
		if (grid) {

			g.setColor(Color.gray);
			for (int t=0; t<=36; t++) {   // for latitudes parallels
				for (int p=0; p<=72; p++) {   // for longitudes meridians
				  	phi=-L0+p*5;
					phi%=360;
					if (phi<0) phi+=360;
					if ( (phi<=270) && (phi>=90) ) {
						theta=-B0*Math.cos(K*phi)+t*5;
						Y=r*Math.sin(K*theta)*Math.sin(K*phi);
						Z=r*Math.cos(K*theta);
						y1=drehe(Y,Z,-horizontWinkel)[0];
						z1=drehe(Y,Z,-horizontWinkel)[1];
						if ((t%2!=0) && (p%2!=0)) d=1; else d=2;
						g.drawOval(X0+y1-1,y0-z1-1,d,d);
					}
				}
			}
		}

		g.setColor(Color.red);
		for (int p=0; p<72; p++) {   // for longitudes meridians
			phi=-L0+p*5;
			phi%=360;
			if (phi<0) phi+=360;
			if ( (phi<270) && (phi>90) ) {
				theta=-B0*Math.cos(K*phi)+90.0;
				Y=r*Math.sin(K*theta)*Math.sin(K*phi);
				Z=r*Math.cos(K*theta);
				y1=drehe(Y,Z,-horizontWinkel)[0];
				z1=drehe(Y,Z,-horizontWinkel)[1];
				phi=-L0+(p+1)*5;
				phi%=360;
				if (phi<0) phi+=360;
				theta=-B0*Math.cos(K*phi)+90.0;
				Y=r*Math.sin(K*theta)*Math.sin(K*phi);
				Z=r*Math.cos(K*theta);
				int y2=drehe(Y,Z,-horizontWinkel)[0];
				int z2=drehe(Y,Z,-horizontWinkel)[1];
				g.drawLine(X0+y1,y0-z1,X0+y2,y0-z2);
			}
		}

		for (int t=0; t<=36; t++) {   // for latitudes parallels
		  	phi=L0; 
			if (latitude<0) phi=-L0;
			theta=B0*Math.cos(K*phi)+t*5;
			Y=r*Math.sin(K*theta)*Math.sin(K*phi);
			Z=r*Math.cos(K*theta);
			y1=drehe(Y,Z,-horizontWinkel)[0];
			z1=drehe(Y,Z,-horizontWinkel)[1];
			theta=B0*Math.cos(K*phi)+(t-1)*5;
			Y=r*Math.sin(K*theta)*Math.sin(K*phi);
			Z=r*Math.cos(K*theta);
			int y2=drehe(Y,Z,-horizontWinkel)[0];
			int z2=drehe(Y,Z,-horizontWinkel)[1];
			if (latitude>=0) {
				if ( (java.lang.Math.abs(L0)>270) || (java.lang.Math.abs(L0)<90) )
					g.drawLine(X0+y1,y0-z1,X0+y2,y0-z2);
			    	else
					g.drawOval(X0+y1-1,y0-z1-1,2,2);
			}
			else {
				if ( (java.lang.Math.abs(L0)>270) || (java.lang.Math.abs(L0)<90) )
					g.drawLine(X0-y1,y0+z1,X0-y2,y0+z2);
			    	else
					g.drawOval(X0-y1-1,y0+z1-1,2,2);
			}

		}
		g.setColor(Color.blue);
		phi=L0; 
		theta=B0*Math.cos(K*phi)+90;
		Y=r*Math.sin(K*theta)*Math.sin(K*phi);
		Z=r*Math.cos(K*theta);
		y1=drehe(Y,Z,-horizontWinkel)[0];
		z1=drehe(Y,Z,-horizontWinkel)[1];
		if ( (java.lang.Math.abs(phi)>270) || (java.lang.Math.abs(phi)<90) ) g.fillOval(X0+y1-2,y0-z1-2,4,4); else g.drawOval(X0+y1-2,y0-z1-2,4,4);
		if (poles)
		if (B0>0) {
			g.setColor(Color.red);
			theta=B0;
			Y=0.0;
			Z=r*Math.cos(K*theta);
			y1=drehe(Y,Z,-horizontWinkel)[0];
			z1=drehe(Y,Z,-horizontWinkel)[1];
			g.fillOval(X0+y1-3,y0-z1-3,6,6);
		}
		else {
			g.setColor(Color.blue);
			Y=0.0;
			theta=180.0;
			Z=r*Math.cos(K*theta);
			y1=drehe(Y,Z,-horizontWinkel)[0];
			z1=drehe(Y,Z,-horizontWinkel)[1];
			g.fillOval(X0+y1-3,y0-z1-3,6,6);
		}



		// Small red circles mark both disk centres.
		g.setColor(Color.red);
		g.drawOval(x0-2,y0-2,4,4);
		g.drawOval(X0-2,y0-2,4,4);

		if (demo) {
			Font f = g.getFont();
			// The overlay font is set only for this text; the previous font is restored right
			// after.
			g.setFont(new Font("Chicago", Font.PLAIN, 72));
			g.setColor(Color.red);
			g.drawString(" D  E  M  O",200,200);
			g.setFont(f);
		}
	} // End Paint void
} // End sunrot091.java
