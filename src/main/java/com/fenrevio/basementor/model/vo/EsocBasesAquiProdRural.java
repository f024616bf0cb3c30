/*
 * JPA entity of values tied lazily to one EsocEstabelecimentos5011 through
 * ID_ESOC_ESTABELECIMENTO, with an identifier generated from a sequence.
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
public class EsocBasesAquiProdRural implements InterfaceVO {

    @Id
    @GeneratedValue(strategy = GenerationType.SEQUENCE)
    private Long identificador;
    @ManyToOne(fetch = FetchType.LAZY)
    @JoinColumn(name = "ID_ESOC_ESTABELECIMENTO")
    private EsocEstabelecimentos5011 esocEstabelecimento;
    /**
     * Two of the values are Double and six are String. Every field is a boxed type or a String, so
     * each one can be null.
     */
    private Short indAquisicao;
    private Double vlrAquis;
    private Double vlrCpCalcPR;
    private String vrCPDescPR;
    private String vrRatCalcPR;
    private String vrRatDescPR;
    private String vrSenarCalc;
    private String vrSenarDesc;
}
