/*
 * Runs a phone application that browses price plans. The flow goes welcome screen, then main menu,
 * then operator list, then plan list, then one plan's details, with a weights form as a side path.
 * Every screen reports to commandAction, which finds the current screen by comparing the
 * displayable and then builds or shows the next one. Menu choices 0 to 2 rebuild the shared
 * DataBase before its operators are listed. nSelOperator carries the chosen operator from the
 * operator list to the plan details.
 */
import java.io.IOException;

import javax.microedition.lcdui.Alert;
import javax.microedition.lcdui.AlertType;
import javax.microedition.lcdui.Choice;
import javax.microedition.lcdui.Command;
import javax.microedition.lcdui.CommandListener;
import javax.microedition.lcdui.Display;
import javax.microedition.lcdui.Displayable;
import javax.microedition.lcdui.Form;
import javax.microedition.lcdui.Image;
import javax.microedition.lcdui.ImageItem;
import javax.microedition.lcdui.Item;
import javax.microedition.lcdui.List;
import javax.microedition.lcdui.StringItem;
import javax.microedition.lcdui.TextField;
import javax.microedition.midlet.MIDlet;

public class PricePlans extends MIDlet implements CommandListener {
        
    private static final Command CMD_EXIT   = new Command( "Exit", Command.EXIT, 1 );
    /**
     * CMD_NEXT is added only to the welcome screen, but commandAction handles it whatever screen
     * sent it.
     */
    private static final Command CMD_NEXT   = new Command( "Next", Command.SCREEN, 2 );
    private static final Command CMD_BACK   = new Command( "Back", Command.BACK, 1 );
    private static final Command CMD_OK   = new Command( "OK", Command.SCREEN, 2 );

    /**
     * A new DataBase is made on main-menu choices 0, 1 and 2, so the operator and plan screens
     * always read the data from the latest choice. The help choice leaves it untouched.
     */
    private DataBase        base;
    private Display         display;

    private Form            welcomeScreen;
    private List            mainMenu;
    private List            listOperators;
    private List            listPlans;
    private Form            formPlan;
    private Form            formScalar;
    private Form            formHelp;
    /**
     * Holds the operator index picked in listOperators. showPlan reads it because it receives only
     * the plan index.
     */
    private int             nSelOperator;
    /**
     * Holds nine weights, filled by setWeights in the order the fields appear on the weights form,
     * and passed to OptimizeScalar.
     */
    private double[]        weights;

    private Image           imageLogo;
    /**
     * Stays null if any image fails to load. The menu List then accepts null and shows text-only
     * entries.
     */
    private Image[]         imageArray = null; 
    
    private TextField       field1;
    private TextField       field2;
    private TextField       field3;
    private TextField       field4;
    private TextField       field5;
    private TextField       field6;
    private TextField       field7;
    private TextField       field8;
    private TextField       field9;    
    
    public PricePlans() {
        super();
        
        // The Display is taken once here, and every screen change goes through it.
        display = Display.getDisplay( this );                
        // create images
        try 
        {
            imageLogo  =   Image.createImage ( "/Logo.png" );
            Image imagePlans  = Image.createImage ( "/Plans.png" );
            Image imagePareto = Image.createImage ( "/Pareto.png" );
            Image imageScalar = Image.createImage ( "/Scalar.png" );
            Image imageHelp   = Image.createImage ( "/Help.png" );
            // Has four entries, one per menu string below, because a non-null image array given to
            // List must match the string array in length.
            imageArray = new Image[] { 
                imagePlans,
                imagePareto,                
                imageScalar,
                imageHelp
            };
         }
        catch (IOException err) { }
        // create list menu
        String[] stringArray = new String[] { 
            "Show All Plans",
            "Use Pareto Optimization", 
            "Use Scalar Optimization",
            "Help"        
        };
        // IMPLICIT makes choosing an entry fire List.SELECT_COMMAND, which commandAction handles.
        mainMenu = new List( "Menu:", Choice.IMPLICIT, stringArray, imageArray );
        mainMenu.addCommand(CMD_EXIT);
        mainMenu.setCommandListener(this);
    }

    protected void destroyApp( boolean unconditional ) {

    }

    protected void pauseApp() {
    }

    /**
     * The welcome screen is shown only on the first start. After a pause the current screen is not
     * null, so the user returns to where they were.
     */
    protected void startApp() {
        if (display.getCurrent() == null) showWelcomeScreen();
    }
    
    /**
     * Each entry is placed at its operator's array position, so the selected list index is the
     * operator index used in showPlanList. base must already be built by a menu choice.
     */
    public void showOperatorList() {
        //create list with operators
        int nCount = base.count;
        String[] stringArray = new String[nCount];
        for (int i=0; i<nCount; i++) 
        {   stringArray[i] = base.operators[i].name; }
         
        listOperators = new List( "Select Operator:", Choice.IMPLICIT, stringArray, null );        
        listOperators.addCommand(CMD_BACK);
        listOperators.setCommandListener(this);        
        display.setCurrent(listOperators);        
    }
    
    /**
     * As with operators, list position i is plan i, so the selected index goes straight to
     * showPlan.
     */
    public void showPlanList(int nIndex) {        
        //create list with plans of specified operator
        int nCount = base.operators[nIndex].planCount;
        String[] stringArray = new String[nCount];
        for (int i=0; i<nCount; i++) 
        {   stringArray[i] = base.operators[nIndex].plans[i].name; }
        String sTitle = base.operators[nIndex].name + " Plans:";
        listPlans = new List( sTitle, Choice.IMPLICIT, stringArray, null );        
        listPlans.addCommand(CMD_BACK);
        listPlans.setCommandListener(this);        
        display.setCurrent(listPlans);                
    }
    
    /**
     * Param slots are shown grouped rather than in order: 0 is the monthly charge, 1, 3 and 5 are
     * daytime calls, 2, 4 and 6 are nighttime calls, and 7 and 8 are SMS. For example, param[3]
     * appears as daytime "To other networks".
     */
    public void showPlan(int nIndex) {
        // show form with plan details
        formPlan = new Form( base.operators[nSelOperator].plans[nIndex].name + ":" );
        StringItem item;         
        
        // add plan parameters to the form
        item = new StringItem("Monthly charge: ",base.operators[nSelOperator].plans[nIndex].param[0] + " LTL");        
        formPlan.append(item);
        formPlan.append("\nDaytime Calls");        
        item = new StringItem("To main network: ",base.operators[nSelOperator].plans[nIndex].param[1] + " LTL");        
        formPlan.append(item);
        item = new StringItem("To other networks: ",base.operators[nSelOperator].plans[nIndex].param[3] + " LTL");        
        formPlan.append(item);        
        item = new StringItem("To TEO network: ",base.operators[nSelOperator].plans[nIndex].param[5] + " LTL");        
        formPlan.append(item);        
        formPlan.append("\nNighttime Calls");        
        item = new StringItem("To main network: ",base.operators[nSelOperator].plans[nIndex].param[2] + " LTL");        
        formPlan.append(item);        
        item = new StringItem("To other networks: ",base.operators[nSelOperator].plans[nIndex].param[4] + " LTL");        
        formPlan.append(item);
        item = new StringItem("To TEO network: ",base.operators[nSelOperator].plans[nIndex].param[6] + " LTL");        
        formPlan.append(item);        
        formPlan.append("\nSMS\n");        
        item = new StringItem("To Lithuanian networks: ",base.operators[nSelOperator].plans[nIndex].param[7] + " LTL");        
        formPlan.append(item);
        item = new StringItem("To foreign networks: ",base.operators[nSelOperator].plans[nIndex].param[8] + " LTL");        
        formPlan.append(item);        
        
        formPlan.addCommand(CMD_BACK);
        formPlan.setCommandListener(this);
        display.setCurrent(formPlan);        
    }
    
    /**
     * The form and fields are built anew on each visit, so earlier entries are lost and every
     * weight starts at "1".
     */
    public void showScalarForm() {
        // show form for selecting weights for scalar optimization
        formScalar = new Form( "Enter Weigths:" );        
        
        // Each field allows at most 4 characters of DECIMAL input, so "1.25" fits but "10.25" does
        // not.
        field1 = new TextField("Monthly charge:","1",4,TextField.DECIMAL);
        formScalar.append(field1);
        
        formScalar.append("Daytime Calls");              
        field2 = new TextField("To main network:","1",4,TextField.DECIMAL);
        formScalar.append(field2);        
        field3 = new TextField("To other networks:","1",4,TextField.DECIMAL);
        formScalar.append(field3);        
        field4 = new TextField("To TEO network:","1",4,TextField.DECIMAL);
        formScalar.append(field4);        
        formScalar.append("Nighttime Calls");        
        field5 = new TextField("To main network:","1",4,TextField.DECIMAL);
        formScalar.append(field5);        
        field6 = new TextField("To other networks:","1",4,TextField.DECIMAL);
        formScalar.append(field6);
        field7 = new TextField("To TEO network:","1",4,TextField.DECIMAL);
        formScalar.append(field7);        
        formScalar.append("SMS");        
        field8 = new TextField("To Lithuanian networks:","1",4,TextField.DECIMAL);
        formScalar.append(field8);
        field9 = new TextField("To foreign networks:","1",4,TextField.DECIMAL);
        formScalar.append(field9);        
        
        formScalar.addCommand(CMD_BACK);
        formScalar.addCommand(CMD_OK);
        formScalar.setCommandListener(this);
        display.setCurrent(formScalar);        
    }    
    
    public void showHelpForm() {
        // show form with help info
        formHelp = new Form("Help:");
        formHelp.append("MIDlet PricePlans v1.0");
        formHelp.append("Copyright (c) 2007 \nJohn Sample IT-4/1 VGTU \nUpdated by Peter Example IT-4/2 VGTU\n");

        StringItem item = new StringItem("How to use: ", "");
        formHelp.append(item);

        formHelp.append("1.'Show All Plans' - Shows all mobile price plans stored on data base. ");
        formHelp.append("2. 'Use Pareto Optimization' - Shows mobile price plan list optimized with Pareto algorithm.");
        formHelp.append("3. 'Use Scalar Optimization' - Shows mobile price plan list optimized with scalar optimization algorithm.");
        formHelp.addCommand(CMD_BACK);
        formHelp.setCommandListener(this);
        display.setCurrent(formHelp);
    }
    
    /**
     * weights[i] is read from field i+1 in form order. An empty or non-numeric field makes
     * parseDouble throw NumberFormatException, which the OK handler in commandAction catches.
     */
    public void setWeights() {
        // set weights for scalar optimization
        
        weights = new double[9];
        weights[0] = Double.parseDouble(field1.getString());
        weights[1] = Double.parseDouble(field2.getString());                
        weights[2] = Double.parseDouble(field3.getString());
        weights[3] = Double.parseDouble(field4.getString());
        weights[4] = Double.parseDouble(field5.getString());
        weights[5] = Double.parseDouble(field6.getString());        
        weights[6] = Double.parseDouble(field7.getString());                
        weights[7] = Double.parseDouble(field8.getString());                
        weights[8] = Double.parseDouble(field9.getString());
        
    }
    
    public void showWelcomeScreen() {
        // The welcome form is built once and reused. Later calls only show it again.
        if (welcomeScreen == null) {

            Item[] items = new Item[] {
                new ImageItem( null, imageLogo, Item.LAYOUT_CENTER, "logo" )
            };

            welcomeScreen = new Form("PricePlans v1.0", items);
            welcomeScreen.addCommand(CMD_NEXT);
            welcomeScreen.addCommand(CMD_EXIT);
            welcomeScreen.setCommandListener(this);
         }
        display.setCurrent(welcomeScreen);        
    }
    
    /**
     * Exactly one displayable equality block matches the sending screen. The CMD_NEXT and CMD_EXIT
     * checks at the end run for any screen.
     */
    public void commandAction(Command command, Displayable displayable) {
        
        // actions for main menu
        if (displayable.equals(mainMenu)) if (command == List.SELECT_COMMAND)
        {
            int nNr = ((List)displayable).getSelectedIndex();
            // The case numbers follow the order of stringArray in the constructor.
            switch (nNr) {
                case 0:
                    base = new DataBase();
                    showOperatorList();
                    break;
                case 1:
                    base = new DataBase();
                    // The operators are listed only after optimization, so the list shows the
                    // optimized data.
                    base.OptimizePareto();
                    showOperatorList();
                    break;                
                case 2:
                    // base is built before the form opens so that OK can call OptimizeScalar on
                    // it.
                    base = new DataBase();
                    showScalarForm();
                    break;                
                case 3:
                    showHelpForm();
                    break;                                    
            }                        
        }
        
        // action for operator list
        if (displayable.equals(listOperators))
        {
            if (command == List.SELECT_COMMAND)
            {
                int nNr = ((List)displayable).getSelectedIndex();
                showPlanList(nNr);
                // The index is stored after the list is built. That order is fine because
                // showPlanList takes the index as its argument, and only showPlan needs
                // nSelOperator later.
                nSelOperator = nNr;
            }
            if (command == CMD_BACK)
            {
                display.setCurrent(mainMenu);
            }                            
        }
        
        // action for plan list
        if (displayable.equals(listPlans))
        {
            if (command == List.SELECT_COMMAND)
            {
                int nNr = ((List)displayable).getSelectedIndex();
                showPlan(nNr);
            }
            if (command == CMD_BACK)
            {
                // Returns to the existing listOperators without rebuilding it, so it still shows
                // the same operators.
                display.setCurrent(listOperators);
            }                           
        }

        // action for plan details form
        if (displayable.equals(formPlan))
        {
            if (command == CMD_BACK)
            {
                // Back reuses the last listPlans, which belongs to nSelOperator.
                display.setCurrent(listPlans);
            }                           
        }
        
        //  action for help form
        if (displayable.equals(formHelp))
        {
            if (command == CMD_BACK)
            {
                display.setCurrent(mainMenu);
            }                                       
        }
        
        // action for scalar weights form
        if (displayable.equals(formScalar))
        {
            if (command == CMD_BACK)
            {
                // Back drops the entered weights. The next visit rebuilds the form with default
                // values.
                display.setCurrent(mainMenu);
            }           
            if (command == CMD_OK)
            {
                try
                {
                    // setWeights must run first so that weights holds the values just entered
                    // before the optimization reads them.
                    setWeights();
                    base.OptimizeScalar(weights);
                    showOperatorList();
                }
                catch (NumberFormatException err)
                {
                    // A field that holds no number keeps the form open and says why.
                    display.setCurrent(new Alert("Error", "Each weight must be a number.", null, AlertType.ERROR), formScalar);
                }
            }                        
        }
        
        // Reached only from the welcome screen, the one place CMD_NEXT is added.
        if (command == CMD_NEXT)
        {
            display.setCurrent(mainMenu);
        }
        
        if (command == CMD_EXIT)
        {
           // destroyApp runs before notifyDestroyed so that cleanup code placed there runs before
           // the application ends.
           this.destroyApp(false);
           this.notifyDestroyed();
        }
    }
}
