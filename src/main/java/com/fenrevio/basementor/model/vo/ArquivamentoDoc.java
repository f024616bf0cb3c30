/*
 * JPA entity that groups ArquivamentoDocItens under one header linked to an Empresa, a
 * TipoArquivamentoDoc and a Nodo. It also stores a record id and a class name as plain values.
 * Items own the association through their arquivamentoDoc field, so each item must point back here
 * to be saved under this header.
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
public class ArquivamentoDoc implements InterfaceVO {

    @Id
    @GeneratedValue(strategy = GenerationType.SEQUENCE)
    private Long identificador;
    private Date dataCadastro;
    @ManyToOne(fetch = FetchType.LAZY)
    @JoinColumn(name = "ID_EMPRESA")
    private Empresa empresa;
    /**
     * Cascade ALL with orphan removal means persisting or removing the header does the same to its
     * items, and taking an item out of the list deletes that item.
     */
    @OneToMany(mappedBy = "arquivamentoDoc", cascade = CascadeType.ALL, orphanRemoval = true)
    private List<ArquivamentoDocItens> itensDoc = new ArrayList<>();
    @ManyToOne(fetch = FetchType.LAZY)
    @JoinColumn(name = "ID_TIPO_ARQUIVAMENTO_DOC")
    private TipoArquivamentoDoc tipoArquivamentoDoc;
    private String descricao;
    /**
     * idRegistro and voClass are plain Long and String columns rather than an association, so the
     * database enforces no link between them and any table.
     */
    private Long idRegistro;
    @ManyToOne(fetch = FetchType.LAZY)
    @JoinColumn(name = "ID_NODO")
    private Nodo nodo;
    private String voClass;

    /**
     * JPA needs a no-argument constructor to create instances when loading rows.
     */
    public ArquivamentoDoc() {
    }
}
