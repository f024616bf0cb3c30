package com.fenrevio.basementorversao.model;

import com.fenrevio.basementor.model.interfaces.InterfaceVO;

import java.util.Date;

import javax.persistence.Entity;
import javax.persistence.GeneratedValue;
import javax.persistence.GenerationType;
import javax.persistence.Id;
import javax.persistence.Temporal;
import javax.persistence.TemporalType;

import lombok.Getter;
import lombok.Setter;

/**
 * A version of one of the maker's systems (EnumConstTipoSistemasTouch) applied to this database:
 * one row per update, the highest code being the current version.
 */
@Entity
@Getter
@Setter
public class Versoes implements InterfaceVO {

    @Id
    @GeneratedValue(strategy = GenerationType.SEQUENCE)
    private Long identificador;
    private Short tipoSistema;
    private Long codigo;
    @Temporal(TemporalType.TIMESTAMP)
    private Date dataAtualizacao;
}
