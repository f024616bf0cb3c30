package com.fenrevio.basementorbinary.model;

import com.fenrevio.basementor.model.interfaces.InterfaceVO;

import javax.persistence.Column;
import javax.persistence.Entity;
import javax.persistence.GeneratedValue;
import javax.persistence.GenerationType;
import javax.persistence.Id;
import javax.persistence.Lob;

import lombok.Getter;
import lombok.Setter;

/**
 * Columns a user chose for a table of a screen, by table key and screen (controller/node); a null
 * user holds the preference shared by all.
 */
@Entity
@Getter
@Setter
public class PreferenciasTabela implements InterfaceVO {

    @Id
    @GeneratedValue(strategy = GenerationType.SEQUENCE)
    private Long identificador;
    @Column(name = "chave")
    private String key;
    private String controllerNodo;
    private Long usuarioIdentificador;
    @Lob
    private String colunas;
}
