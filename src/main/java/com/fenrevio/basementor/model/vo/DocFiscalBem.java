/*
 * Stores a fiscal document tied to an asset: its NF-e key, number, series, issue date, model, the
 * person on it, and the products it lists. The products are child rows that refer back through
 * docFiscalBem. They are saved and deleted together with this document.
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
public class DocFiscalBem implements InterfaceVO {

    @Id
    @GeneratedValue(strategy = GenerationType.SEQUENCE)
    private Long identificador;
    /**
     * Because of orphan removal, clearing this list or removing elements from it deletes the
     * matching DocFiscalBemProduto rows on flush.
     */
    @OneToMany(mappedBy = "docFiscalBem", cascade = CascadeType.ALL, orphanRemoval = true)
    private List<DocFiscalBemProduto> produtos = new ArrayList<>();
    @ManyToOne(fetch = FetchType.LAZY)
    @JoinColumn(name = "ID_BEM")
    private Bem bem;
    private String chaveNFe;
    private Date dataEmissao;
    private Short indicadorEmitente;
    @ManyToOne(fetch = FetchType.LAZY)
    @JoinColumn(name = "ID_MODELO_DOC_FISCAL")
    private ModeloDocFiscal modeloDocFiscal;
    private Integer numeroNota;
    @ManyToOne(fetch = FetchType.LAZY)
    @JoinColumn(name = "ID_PESSOA")
    private Pessoa pessoa;
    private String serie;

    public DocFiscalBem() {
    }
}
