/*
 * A MIDlet that reads gasoline and ethanol prices from a two-field form and, on Run, shows an
 * alert recommending one fuel based on the ratio of the two prices. startApp shows the form
 * through startProgramFlex, which also stores the Display used later. commandAction sends Run to
 * CalculaMelhorOpcao, which either reports empty input through tryAgain or computes the result in
 * resultadoCalculo. Both alerts return to the same form, so the typed prices remain.
 */
package base;

import javax.microedition.lcdui.Alert;
import javax.microedition.lcdui.AlertType;
import javax.microedition.lcdui.Command;
import javax.microedition.lcdui.CommandListener;
import javax.microedition.lcdui.Display;
import javax.microedition.lcdui.Displayable;
import javax.microedition.lcdui.Form;
import javax.microedition.lcdui.TextBox;
import javax.microedition.lcdui.TextField;
import javax.microedition.midlet.MIDlet;
import javax.microedition.midlet.MIDletStateChangeException;

//Esse aplicativo simples calcula o melhor combustivel entre etanol/gasolina baseado no preco de cada um
public class Main extends MIDlet implements CommandListener {
TextBox	texto;
Display lcd;
	//variaveis
		private Display display;
		private TextField precoGasolina   = new TextField("Gasoline Price:",  "", 10, TextField.DECIMAL);
		private TextField precoAlcool = new TextField("Etanol Price:",   "" , 10,TextField.DECIMAL);
		private Form form = new Form("FlexCarCalc");
    	private Command Run = new Command("Run", Command.OK, 2);
    	private Command Exit = new Command("Exit", Command.EXIT,0);

    	StringBuffer sb = new StringBuffer();

	public Main() {
		System.out.println("Construtor");
		this.texto  = new TextBox("Gasoline or Etanol", "", 500, TextField.ANY);
		this.texto.addCommand(Exit);
		this.texto.setCommandListener(this);
	}

	protected void destroyApp(boolean unconditional) throws MIDletStateChangeException {
		System.out.println("Application destroying...");
		notifyDestroyed();
	}

	protected void pauseApp() {
		System.out.println("Application pausing...");
	}

	public void startProgramFlex(){


		// This field is stored here because resultadoCalculo and tryAgain also use it, so startApp
		// must have run before either of them.
		display = Display.getDisplay(this);
		// Runs on every startApp and on "Cancel"; the form refuses an item it already owns, so the
		// fields are appended only once.
		if (form.size() == 0) {
			form.append(precoGasolina);
			form.append(precoAlcool);
		}
    	form.addCommand(Exit);
    	form.addCommand(Run );
		form.setCommandListener(this);
		display.setCurrent(form);
	}

	protected void startApp() throws MIDletStateChangeException {
		startProgramFlex();
	}

	/**
	 * Commands are told apart only by their label text, so a renamed Command label must also be
	 * changed here; a label that matches no branch does nothing.
	 */
	public void commandAction(Command c, Displayable d) {
		System.out.println("Command Action ");
		String label = c.getLabel();

		if (label.equals("Cancel")) {
			startProgramFlex();
			System.out.println("Clicou no botao cancel ");
		}	else if (label.equals("Run")) {
			CalculaMelhorOpcao(precoGasolina.getString(),precoAlcool.getString());
		} else if (label.equals("Exit")) {
				notifyDestroyed();
		}
	}

	public void CalculaMelhorOpcao (String precoGasolina, String precoAlcool) {

		// Only empty fields are caught here; text that is not a number still reaches
		// Double.parseDouble, which throws NumberFormatException.
		if (precoGasolina.equals("") || precoAlcool.equals("") ){
			tryAgain();

		} else {
			resultadoCalculo();
		}

	}
	public void	resultadoCalculo () {
		//troca a virgula pelo ponto se a pessoa colocou virgula no lugar do ponto
		String etanolChangedValue     = replace(precoAlcool.getString(),",",".");
		String gasolineChangedValue   = replace(precoGasolina.getString(),",",".");
		double valorAlcool   = Double.parseDouble (etanolChangedValue);
		double valorGasolina = Double.parseDouble (gasolineChangedValue);

		// Ethanol price is divided by gasoline price. For example, 3.50 / 5.00 = 0.7 is not above
		// 0.7, so ethanol is chosen, while 4.00 / 5.00 = 0.8 picks gasoline. A zero gasoline price
		// gives Infinity, which picks gasoline, or NaN when both prices are zero, which picks
		// ethanol.
		double calculoVantagem =  (valorAlcool/valorGasolina);

		// The buffer is a field reused on every run, so it is emptied before each message is
		// built.
		sb.setLength(0);

		if (calculoVantagem > 0.7){

			String lcdrescalculo = Double.toString(calculoVantagem);
			sb.append("\n Use Gasoline");
			sb.append("\n Results: " + lcdrescalculo);
			sb.append("\n ");
			sb.append("\n Powered by FuelTools");
			sb.append("\n http:\\blog.fueltools.example");

			Alert okmsg = new
			Alert("Use Gasoline",sb.toString(),null,AlertType.INFO);
			// With FOREVER the alert waits until the user dismisses it, and passing the form to
			// setCurrent makes the display return to the form afterwards.
			okmsg.setTimeout(Alert.FOREVER);
			display.setCurrent(okmsg,form);
		} else {
				String lcdrescalculo = Double.toString(calculoVantagem);
				sb.append("\n Use Etanol.");
				sb.append("\n Results: " + lcdrescalculo);
				sb.append("\n ");
				sb.append("\n Powered by FuelTools");
				sb.append("\n http:\\blog.fueltools.example");
				Alert okmsg = new
				Alert("Use Etanol",sb.toString(),null,AlertType.INFO);
				okmsg.setTimeout(Alert.FOREVER);
				display.setCurrent(okmsg,form);
		}
	}

	   /**
	    * The result is built piece by piece. For "4,99" with "," replaced by ".", the first pass
	    * finds index 1, appends "4" plus ".", and keeps "99", which is appended after the loop to
	    * give "4.99".
	    */
	   public static final String replace ( String text, String searchString,	String replacementString ) {
	        StringBuffer sBuffer = new StringBuffer();
	        int pos = 0;	          //	index of the next occurrence in the remaining text

	        while ( ( pos = text.indexOf( searchString ) ) != -1 ) {

	            sBuffer.append( text.substring( 0, pos ) + replacementString );

	            //	continue with the text after the occurrence
	            text = text.substring(pos + searchString.length());
	        }
	        sBuffer.append( text );	        //	attach the last part of the string, the end.
	        return sBuffer.toString();			//	we have to return a string, not a StringBuffer
	    }
	public void	tryAgain () {

		Alert error = new Alert("Empty value","Try again.  \n "+
				"Powered by FuelTools",null,AlertType.ERROR);
		error.setTimeout(Alert.FOREVER);

		// Only the gasoline field is cleared before the form returns after the alert; the ethanol
		// field keeps its text.
		precoGasolina.setString("");
		display.setCurrent(error,form);
	}

}
