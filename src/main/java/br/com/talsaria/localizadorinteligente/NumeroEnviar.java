/*
 * Mutable holder pairing a phone number with a flag for whether to send to it; the empty
 * constructor leaves them null and false.
 */
package br.com.talsaria.localizadorinteligente;

public class NumeroEnviar {
	
	private  String numero;
	private boolean enviar;
	
	public NumeroEnviar() {
		
	}
	
	public NumeroEnviar(String numero, boolean enviar) {
		this.numero = numero;
		this.enviar =enviar;
	}

	public String getNumero() {
		return numero;
	}

	public void setNumero(String numero) {
		this.numero = numero;
	}

	public boolean isEnviar() {
		return enviar;
	}

	public void setEnviar(boolean enviar) {
		this.enviar = enviar;
	}
	

}
