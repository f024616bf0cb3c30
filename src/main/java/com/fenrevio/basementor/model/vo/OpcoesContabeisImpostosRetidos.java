/*
 * Holds one withheld-tax setting under OpcoesContabeis. It combines a due day, a Pessoa, a
 * PlanoConta, a PlanoContaGerencial and a Short type code.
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

@Entity
@Table(name = "OPC_CONTABEIS_IMPOSTOS_RETIDOS")
@Getter
@Setter
public class OpcoesContabeisImpostosRetidos implements InterfaceVO {

    @Id
    @GeneratedValue(strategy = GenerationType.SEQUENCE)
    private Long identificador;
    /**
     * An Integer with no range check here, so this entity accepts values outside the days of a
     * month, including zero or negatives.
     */
    private Integer diaVencimentoImpostoRetido;
    @ManyToOne(fetch = FetchType.LAZY)
    @JoinColumn(name = "ID_PESSOA_IMPOSTO_RETIDO")
    private Pessoa pessoaImpostoRetido;
    @ManyToOne(fetch = FetchType.LAZY)
    @JoinColumn(name = "ID_PLANO_CTA_GER_IMPOSTO_RETIDO")
    private PlanoContaGerencial planoContaGerencialImpostoRetido;
    @ManyToOne(fetch = FetchType.LAZY)
    @JoinColumn(name = "ID_PLANO_CONTA_IMPOSTO_RETIDO")
    private PlanoConta planoContaImpostoRetido;
    @ManyToOne(fetch = FetchType.LAZY)
    @JoinColumn(name = "ID_OPCOES_CONTABEIS")
    private OpcoesContabeis opcoesContabeis;
    /**
     * A plain Short with no enum mapping or constraint. Rows with the same value under one parent
     * are not prevented.
     */
    private Short tipoImpostoRetido;
}
