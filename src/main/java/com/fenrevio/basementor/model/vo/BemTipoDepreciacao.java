/*
 * Acts as a join entity between Bem and TipoDepreciacao, with its own sequence-generated key and
 * one foreign-key column for each side. Bem.bensTipoDepreciacao lists these rows and cascades to
 * them, so removing one from that list deletes it.
 */
package com.fenrevio.basementor.model.vo;

import com.fenrevio.basementor.model.interfaces.InterfaceVO;
import javax.persistence.Entity;
import javax.persistence.FetchType;
import javax.persistence.GeneratedValue;
import javax.persistence.GenerationType;
import javax.persistence.Id;
import javax.persistence.JoinColumn;
import javax.persistence.ManyToOne;
import lombok.Getter;
import lombok.Setter;

/**
 * Depreciation type that applies to a fixed asset.
 */
@Entity
@Getter
@Setter
public class BemTipoDepreciacao implements InterfaceVO {

    @Id
    @GeneratedValue(strategy = GenerationType.SEQUENCE)
    private Long identificador;
    @ManyToOne(fetch = FetchType.LAZY)
    @JoinColumn(name = "ID_BEM")
    private Bem bem;
    @ManyToOne(fetch = FetchType.LAZY)
    @JoinColumn(name = "ID_TIPO_DEPRECIACAO")
    private TipoDepreciacao tipoDepreciacao;
}
