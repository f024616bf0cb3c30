/*
 * Join entity between a CBS/IBS classification and a ModeloDocFiscal, each held as a lazy
 * many-to-one in CLASSIF_TRIBUTAR_CBS_IBS_MODELO.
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
import javax.persistence.Table;
import lombok.Getter;
import lombok.Setter;

/**
 * Fiscal document model that a CBS/IBS tax classification applies to.
 */
@Entity
@Table(name = "CLASSIF_TRIBUTAR_CBS_IBS_MODELO")
@Getter
@Setter
public class ClassificacaoTributariaCbsIbsModelo implements InterfaceVO {

    @Id
    @GeneratedValue(strategy = GenerationType.SEQUENCE)
    private Long identificador;
    /**
     * This side owns ID_CLASSIFIC_TRIBUTARIA_CBS_IBS; the parent's modelosDocFiscais list is
     * mapped by this field name, so renaming it breaks that mapping.
     */
    @ManyToOne(fetch = FetchType.LAZY)
    @JoinColumn(name = "ID_CLASSIFIC_TRIBUTARIA_CBS_IBS")
    private ClassificacaoTributariaCbsIbs classificacaoTributariaCbsIbs;
    /**
     * Lazy, so the document model is loaded on first access.
     */
    @ManyToOne(fetch = FetchType.LAZY)
    @JoinColumn(name = "ID_MODELO_DOC_FISCAL")
    private ModeloDocFiscal modeloDocFiscal;
}
