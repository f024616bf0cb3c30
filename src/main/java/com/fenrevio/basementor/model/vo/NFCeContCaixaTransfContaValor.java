/*
 * Maps a stored record, under an explicitly named table, that wraps one TransferenciaContaValor;
 * NFCeControleCaixa holds these in a unidirectional list whose foreign key sits in this record's
 * table.
 */
package com.fenrevio.basementor.model.vo;

import com.fenrevio.basementor.model.interfaces.InterfaceVO;
import javax.persistence.CascadeType;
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
@Table(name = "NF_CE_CONT_CAIXA_TRANSF_CTA_VLR")
@Getter
@Setter
public class NFCeContCaixaTransfContaValor implements InterfaceVO {

    @Id
    @GeneratedValue(strategy = GenerationType.SEQUENCE)
    private Long identificador;
    /**
     * Cascade ALL: removing this record, including by orphan removal from the cash control's list,
     * also removes the transfer.
     */
    @ManyToOne(fetch = FetchType.LAZY, cascade = CascadeType.ALL)
    @JoinColumn(name = "ID_TRANSFERENCIA_CONTA_VALOR")
    private TransferenciaContaValor transferenciaContaValor;
}
