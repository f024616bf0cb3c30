/*
 * Maps one chave/valor characteristic of an AnalisePrVendaProdCelMatEnc entry, stored in
 * ANA_PR_VEN_PRO_CEL_MAT_ENC_CARA.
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
@Table(name = "ANA_PR_VEN_PRO_CEL_MAT_ENC_CARA")
@Getter
@Setter
public class AnalisePrVendaProdCelMatEncCaract implements InterfaceVO {

    @Id
    @GeneratedValue(strategy = GenerationType.SEQUENCE)
    private Long identificador;
    private String chave;
    private Double valor;
    /**
     * This field writes ID_ANA_PR_VEND_PROD_CEL_MAT_ENC; the parent's caracteristicas list is the
     * inverse side and only cascades operations to this row.
     */
    @ManyToOne(fetch = FetchType.LAZY)
    @JoinColumn(name = "ID_ANA_PR_VEND_PROD_CEL_MAT_ENC")
    private AnalisePrVendaProdCelMatEnc analisePrVendaProdCelMatEnc;

    public AnalisePrVendaProdCelMatEncCaract() {
    }
}
