/*
 * JPA entity pairing an AssinaturaEletronicaBI with a BusinessIntelligencePref, with Float
 * position, size, offset and font values for that pairing.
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
public class AssinaturaEletBIPrefBI implements InterfaceVO {

    @Id
    @GeneratedValue(strategy = GenerationType.SEQUENCE)
    private Long identificador;
    /**
     * Owning side of AssinaturaEletronicaBI.perfisLiberados, so the parent's list only reflects
     * what this column holds.
     */
    @ManyToOne(fetch = FetchType.LAZY)
    @JoinColumn(name = "ID_ASSINATURA_ELETRONICA_BI")
    private AssinaturaEletronicaBI assinaturaEletronicaBI;
    @ManyToOne(fetch = FetchType.LAZY)
    @JoinColumn(name = "ID_BUSINESS_INTELLIGENCE_PREF")
    private BusinessIntelligencePref businessIntelligencePref;
    /**
     * All seven Float fields are boxed, so unset values are stored as null, not zero.
     */
    private Float alturaQuadroAssinatura;
    private Float deslocamentoHorX;
    private Float deslocamentoVertY;
    private Float larguraQuadroAssinatura;
    private Float posicaoX;
    private Float posicaoY;
    private Float tamanhoFonte;

    /**
     * JPA needs a no-argument constructor to instantiate rows it loads.
     */
    public AssinaturaEletBIPrefBI() {
    }
}
