/*
 * Provision for a period and an Empresa. It owns its provision items, a LoteContabil and a list of
 * managerial entries, and all of them are saved and deleted with it.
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
public class ProvisaoDec implements InterfaceVO {

    @Id
    @GeneratedValue(strategy = GenerationType.SEQUENCE)
    private Long identificador;
    @ManyToOne(fetch = FetchType.LAZY)
    @JoinColumn(name = "ID_EMPRESA")
    private Empresa empresa;
    /**
     * Mapped by the item's provisao field, so each ItemProvisaoDec must point back here for ID of
     * the provision to be stored.
     */
    @OneToMany(mappedBy = "provisao", cascade = CascadeType.ALL, orphanRemoval = true)
    private List<ItemProvisaoDec> itensProvisoes = new ArrayList<>();
    /**
     * Cascade ALL on a many-to-one includes REMOVE, so deleting this provision also deletes the
     * referenced LoteContabil.
     */
    @ManyToOne(fetch = FetchType.LAZY, cascade = CascadeType.ALL)
    @JoinColumn(name = "ID_LOTE_CONTABIL")
    private LoteContabil loteContabil;
    private Date periodo;
    /**
     * Unidirectional one-to-many: ID_PROVISAO_DEC_LANCS_GERENCIAL lives in the
     * LancamentoCtbGerencial table and is written from this side. Entries dropped from the list
     * are deleted.
     */
    @OneToMany(cascade = CascadeType.ALL, orphanRemoval = true)
    @JoinColumn(name = "ID_PROVISAO_DEC_LANCS_GERENCIAL")
    private List<LancamentoCtbGerencial> lancsGerencial = new ArrayList<>();
}
