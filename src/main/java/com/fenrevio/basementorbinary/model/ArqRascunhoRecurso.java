package com.fenrevio.basementorbinary.model;

import com.fenrevio.basementor.model.interfaces.InterfaceVO;

import java.util.Date;

import javax.persistence.Entity;
import javax.persistence.GeneratedValue;
import javax.persistence.GenerationType;
import javax.persistence.Id;
import javax.persistence.Lob;

import lombok.Getter;
import lombok.Setter;

/**
 * Draft of a screen's record saved by the user (the DTO as JSON), by screen (controller/node),
 * user and company.
 */
@Entity
@Getter
@Setter
public class ArqRascunhoRecurso implements InterfaceVO {

    @Id
    @GeneratedValue(strategy = GenerationType.SEQUENCE)
    private Long identificador;
    private String controllerNodo;
    private Long idUsuario;
    private Long idEmpresa;
    private String descricao;
    private Short geradoAutomatico;
    private Date dataCadastro;
    @Lob
    private String conteudo;
}
