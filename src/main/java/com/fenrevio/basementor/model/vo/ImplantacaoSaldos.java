/*
 * Persists a header with a movement date, an observacao and an Empresa. It owns a list of
 * ItemImplantaSaldo rows, linked back through their implantacaoSaldos field, and is linked to one
 * WmsEntradaEstoque. Persist, merge and remove cascade to the items and to that stock entry, and
 * an item dropped from the list is deleted.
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
public class ImplantacaoSaldos implements InterfaceVO {

    @Id
    @GeneratedValue(strategy = GenerationType.SEQUENCE)
    private Long identificador;
    private Date dataEntradaSaida;
    @ManyToOne(fetch = FetchType.LAZY)
    @JoinColumn(name = "ID_EMPRESA")
    private Empresa empresa;
    @OneToMany(mappedBy = "implantacaoSaldos", cascade = CascadeType.ALL, orphanRemoval = true)
    private List<ItemImplantaSaldo> itemImplantaSaldo = new ArrayList<>();
    private String observacao;
    @ManyToOne(fetch = FetchType.LAZY, cascade = CascadeType.ALL)
    @JoinColumn(name = "ID_WMS_ENTRADA_ESTOQUE")
    private WmsEntradaEstoque wmsEntradaEstoque;
    private Date dataCadastro;

    public ImplantacaoSaldos() {
    }

    /**
     * The balance set-up's number (its identifier), as the texts that name it show it; it carries
     * no other name.
     */
    @Override
    public String toString() {
        // String.valueOf never throws here. Before the sequence assigns a key, identificador is
        // null and the result is the text "null"; after persisting with key 42, the result is
        // "42".
        return String.valueOf(identificador);
    }
}
