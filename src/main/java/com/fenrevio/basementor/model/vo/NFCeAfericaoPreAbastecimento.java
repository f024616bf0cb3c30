/*
 * Maps a stored record that ties an NFCe, an NFCeControleCaixa and an NFCePreAbastecimento
 * together with a serialForSinc text; the table name is set explicitly, and Lombok generates the
 * accessors.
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
@Table(name = "NF_CE_AFERICAO_PRE_ABASTECIMENT")
@Getter
@Setter
public class NFCeAfericaoPreAbastecimento implements InterfaceVO {

    @Id
    @GeneratedValue(strategy = GenerationType.SEQUENCE)
    private Long identificador;
    private String serialForSinc;
    /**
     * None of the three links cascades, so each referenced record must already be persisted before
     * this one is saved.
     */
    @ManyToOne(fetch = FetchType.LAZY)
    @JoinColumn(name = "ID_NF_CE_CONTROLE_CAIXA")
    private NFCeControleCaixa nfCeControleCaixa;
    @ManyToOne(fetch = FetchType.LAZY)
    @JoinColumn(name = "ID_NFCE")
    private NFCe nfce;
    @ManyToOne(fetch = FetchType.LAZY)
    @JoinColumn(name = "ID_PRE_ABASTECIMENTO")
    private NFCePreAbastecimento preAbastecimento;
}
