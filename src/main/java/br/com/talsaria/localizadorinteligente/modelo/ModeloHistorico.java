/*
 * Holds one history entry as plain fields with getters and setters and no checks. The id is an
 * int; name, number, date, time and permitido are all strings.
 */
package br.com.talsaria.localizadorinteligente.modelo;

public class ModeloHistorico {

	private int id;
	private String nome;
	private String numero;
	/**
	 * Date and time are separate strings, kept in whatever format the caller supplies.
	 */
	private String data;
	private String hora;
	/**
	 * Kept as a String rather than a boolean; callers decide its values.
	 */
	private String permitido;

	public int getId() {
		return id;
	}

	public void setId(int id) {
		this.id = id;
	}

	public String getNome() {
		return nome;
	}

	public void setNome(String nome) {
		this.nome = nome;
	}

	public String getNumero() {
		return numero;
	}

	public void setNumero(String numero) {
		this.numero = numero;
	}

	public String getData() {
		return data;
	}

	public void setData(String data) {
		this.data = data;
	}

	public String getHora() {
		return hora;
	}

	public void setHora(String hora) {
		this.hora = hora;
	}

	public String getPermitido() {
		return permitido;
	}

	public void setPermitido(String permitido) {
		this.permitido = permitido;
	}

}
