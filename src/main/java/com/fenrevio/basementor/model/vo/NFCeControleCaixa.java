/*
 * Maps a stored cash control with dataAbertura, dataFechamento, a realizado flag and
 * serialForSinc, tied to an NFCeCaixa, three MovimentoBancario records, a LoteContabil and a
 * BorderoChequesTerceiros. It owns three lists of child rows that are saved and deleted with it.
 */
package com.fenrevio.basementor.model.vo;

import com.fenrevio.basementor.model.interfaces.InterfaceVO;
import java.util.ArrayList;
import java.util.Date;
import java.util.List;
import javax.persistence.CascadeType;
import javax.persistence.Entity;
import javax.persistence.FetchType;
import javax.persistence.GeneratedValue;
import javax.persistence.GenerationType;
import javax.persistence.Id;
import javax.persistence.JoinColumn;
import javax.persistence.ManyToOne;
import javax.persistence.OneToMany;
import lombok.Getter;
import lombok.Setter;

@Entity
@Getter
@Setter
public class NFCeControleCaixa implements InterfaceVO {

    @Id
    @GeneratedValue(strategy = GenerationType.SEQUENCE)
    private Long identificador;
    @ManyToOne(fetch = FetchType.LAZY)
    @JoinColumn(name = "ID_BORDERO_CHEQUE_TERCEIROS")
    private BorderoChequesTerceiros borderoChequeTerceiros;
    private Date dataAbertura;
    private Date dataFechamento;
    @OneToMany(mappedBy = "nfceControleCaixa", cascade = CascadeType.ALL, orphanRemoval = true)
    private List<LancGerencialNFCeControleCaixa> lancamentosGerenciais = new ArrayList<>();
    /**
     * Cascade ALL on a many-to-one: saving or removing the cash control also saves or removes its
     * LoteContabil.
     */
    @ManyToOne(fetch = FetchType.LAZY, cascade = CascadeType.ALL)
    @JoinColumn(name = "ID_LOTE_CONTABIL")
    private LoteContabil loteContabil;
    /**
     * Three separate MovimentoBancario links, each with its own column; none cascades, so each
     * movement must be persisted before it is attached here.
     */
    @ManyToOne(fetch = FetchType.LAZY)
    @JoinColumn(name = "ID_MOVIMENTO_BANCARIO")
    private MovimentoBancario movimentoBancario;
    @ManyToOne(fetch = FetchType.LAZY)
    @JoinColumn(name = "ID_MOVIMENTO_BANCARIO_CHEQUE")
    private MovimentoBancario movimentoBancarioCheque;
    @ManyToOne(fetch = FetchType.LAZY)
    @JoinColumn(name = "ID_MOVIMENTO_BANCARIO_DIFERENCA")
    private MovimentoBancario movimentoBancarioDiferenca;
    @ManyToOne(fetch = FetchType.LAZY)
    @JoinColumn(name = "ID_NFCE_CAIXA")
    private NFCeCaixa nfceCaixa;
    /**
     * Unidirectional: the ID_NF_CE_CON_CAI_NFC_CON_CAI_TR column lives in the child table and is
     * written from this list, so children need no back reference.
     */
    @OneToMany(cascade = CascadeType.ALL, orphanRemoval = true)
    @JoinColumn(name = "ID_NF_CE_CON_CAI_NFC_CON_CAI_TR")
    private List<NFCeContCaixaTransfContaValor> nfceContCaixaTransfContaValor = new ArrayList<>();
    /**
     * mappedBy is nfCeControleCaixa here but nfceControleCaixa for lancamentosGerenciais; each
     * must match its child's field name exactly.
     */
    @OneToMany(mappedBy = "nfCeControleCaixa", cascade = CascadeType.ALL, orphanRemoval = true)
    private List<NFCeResumoRecebimento> resumoRecebimentos = new ArrayList<>();
    private Short realizado;
    private String serialForSinc;

    /**
     * The cash control's number (its identifier), as the texts that name it show it; it carries no
     * other name.
     */
    @Override
    public String toString() {
        return String.valueOf(identificador);
    }
}
