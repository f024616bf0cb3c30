/*
 * JPA entity for a billing batch of NotaFiscalPropria notes under one Empresa and one VersaoNFe.
 */
package com.fenrevio.basementor.model.vo;

import com.fenrevio.basementor.model.interfaces.InterfaceVO;
import java.util.ArrayList;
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
public class LoteFaturamentoNFe implements InterfaceVO {

    @Id
    @GeneratedValue(strategy = GenerationType.SEQUENCE)
    private Long identificador;
    @ManyToOne(fetch = FetchType.LAZY)
    @JoinColumn(name = "ID_EMPRESA")
    private Empresa empresa;
    /**
     * With no mappedBy, this side owns ID_LOTE_FAT_N_FE_NOTAS_FISCAIS, a column in the notes'
     * table; dropping a note from the list deletes the note itself, not just its link, and
     * deleting the batch deletes all its notes.
     */
    @OneToMany(cascade = CascadeType.ALL, orphanRemoval = true)
    @JoinColumn(name = "ID_LOTE_FAT_N_FE_NOTAS_FISCAIS")
    private List<NotaFiscalPropria> notasFiscais = new ArrayList<>();
    @ManyToOne(fetch = FetchType.LAZY)
    @JoinColumn(name = "ID_VERSAO_N_FE")
    private VersaoNFe versaoNFe;
}
