/*
 * JPA entity for one GradeCor line of a ConferenciaNFTerceiros. It sets quantidadeAConferir beside
 * quantidadeConferida and carries an infManualmente flag.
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
public class ItemConfNFTerceiros implements InterfaceVO {

    @Id
    @GeneratedValue(strategy = GenerationType.SEQUENCE)
    private Long identificador;
    @ManyToOne(fetch = FetchType.LAZY)
    @JoinColumn(name = "ID_GRADE_COR")
    private GradeCor gradeCor;
    private Short infManualmente;
    private Double quantidadeAConferir;
    /**
     * Starts at 0.0, so adding to it on a new instance does not unbox a null. quantidadeAConferir,
     * by contrast, starts null and must be set before any comparison.
     */
    private Double quantidadeConferida = 0.0;
    @ManyToOne(fetch = FetchType.LAZY)
    @JoinColumn(name = "ID_CONFERENCIA_NF_TERCEIROS")
    private ConferenciaNFTerceiros conferenciaNFTerceiros;

    public ItemConfNFTerceiros() {
    }
}
