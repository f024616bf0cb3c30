/*
 * Maps a TipoBem and a TipoDepreciacao to three PlanoConta accounts, named for depreciation,
 * accelerated depreciation and expense. All five references are lazy many-to-one links without
 * cascade. Each target must therefore already be persisted when this row is flushed, or Hibernate
 * rejects the transient reference.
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

@Entity
@Getter
@Setter
public class PlanoContaBemDepreciacao implements InterfaceVO {

    @Id
    @GeneratedValue(strategy = GenerationType.SEQUENCE)
    private Long identificador;
    @ManyToOne(fetch = FetchType.LAZY)
    @JoinColumn(name = "ID_PLANO_CONTA_DEPR_ACELERADA")
    private PlanoConta planoContaDeprAcelerada;
    @ManyToOne(fetch = FetchType.LAZY)
    @JoinColumn(name = "ID_PLANO_CONTA_DEPRECIACAO")
    private PlanoConta planoContaDepreciacao;
    @ManyToOne(fetch = FetchType.LAZY)
    @JoinColumn(name = "ID_PLANO_CONTA_DESPESA")
    private PlanoConta planoContaDespesa;
    @ManyToOne(fetch = FetchType.LAZY)
    @JoinColumn(name = "ID_TIPO_BEM")
    private TipoBem tipoBem;
    @ManyToOne(fetch = FetchType.LAZY)
    @JoinColumn(name = "ID_TIPO_DEPRECIACAO")
    private TipoDepreciacao tipoDepreciacao;
}
