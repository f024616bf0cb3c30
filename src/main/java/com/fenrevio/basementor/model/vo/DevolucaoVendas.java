/*
 * Persistent header with a dataCadastro, an Empresa and a GrupoDeBaixa, owning a list of
 * DevolucaoVendasItens and pointing to a NotaFiscalPropria and a NotaFiscalTerceiros recorded as
 * generated from it.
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
public class DevolucaoVendas implements InterfaceVO {

    @Id
    @GeneratedValue(strategy = GenerationType.SEQUENCE)
    private Long identificador;
    private Date dataCadastro;
    /**
     * Unidirectional owner: the ID_DEVOLUCA_VENDAS_DEVOLUCA_ITS column sits in the
     * DevolucaoVendasItens table and is set from this list; items removed from it are deleted, and
     * the items keep no field back to this header.
     */
    @OneToMany(cascade = CascadeType.ALL, orphanRemoval = true)
    @JoinColumn(name = "ID_DEVOLUCA_VENDAS_DEVOLUCA_ITS")
    private List<DevolucaoVendasItens> devolucaoItens = new ArrayList<>();
    /**
     * Two separate nullable links, one per nota type; nothing here requires either to be set or
     * forbids both.
     */
    @ManyToOne(fetch = FetchType.LAZY)
    @JoinColumn(name = "ID_NOTA_PROPRIA_GERADA")
    private NotaFiscalPropria notaPropriaGerada;
    @ManyToOne(fetch = FetchType.LAZY)
    @JoinColumn(name = "ID_NOTA_TERCEIROS_GERADA")
    private NotaFiscalTerceiros notaTerceirosGerada;
    @ManyToOne(fetch = FetchType.LAZY)
    @JoinColumn(name = "ID_EMPRESA")
    private Empresa empresa;
    @ManyToOne(fetch = FetchType.LAZY)
    @JoinColumn(name = "ID_GRUPO_DE_BAIXA")
    private GrupoDeBaixa grupoDeBaixa;
}
