/*
 * Persistent row under a DeParaFornecedor that ties a codigo to a ModeloFiscal, a
 * NaturezaOperacao, an entry Produto, an exit Produto and an Empresa, all through lazy joins. It
 * also keeps a large text column and a jdom2 Element that lives only in memory.
 */
package com.fenrevio.basementor.model.vo;

import com.fenrevio.basementor.model.interfaces.InterfaceVO;
import javax.persistence.Entity;
import javax.persistence.FetchType;
import javax.persistence.GeneratedValue;
import javax.persistence.GenerationType;
import javax.persistence.Id;
import javax.persistence.JoinColumn;
import javax.persistence.Lob;
import javax.persistence.ManyToOne;
import javax.persistence.Transient;
import lombok.Getter;
import lombok.Setter;
import org.jdom2.Element;

@Entity
@Getter
@Setter
public class DeParaFornecedorItem implements InterfaceVO {

    @Id
    @GeneratedValue(strategy = GenerationType.SEQUENCE)
    private Long identificador;
    private String codigo;
    @ManyToOne(fetch = FetchType.LAZY)
    @JoinColumn(name = "ID_MODELO_FISCAL")
    private ModeloFiscal modeloFiscal;
    @ManyToOne(fetch = FetchType.LAZY)
    @JoinColumn(name = "ID_NATUREZA_OPERACAO")
    private NaturezaOperacao naturezaOperacao;
    /**
     * ID_PRODUTO_ENTRADA and ID_PRODUTO_SAIDA both reference the Produto table, so the two fields
     * can point at different products or at the same one.
     */
    @ManyToOne(fetch = FetchType.LAZY)
    @JoinColumn(name = "ID_PRODUTO_ENTRADA")
    private Produto produtoEntrada;
    @ManyToOne(fetch = FetchType.LAZY)
    @JoinColumn(name = "ID_PRODUTO_SAIDA")
    private Produto produtoSaida;
    @ManyToOne(fetch = FetchType.LAZY)
    @JoinColumn(name = "ID_DE_PARA_FORNECEDOR")
    private DeParaFornecedor deParaFornecedor;
    @Lob
    private String descricaoXML;
    /**
     * Not persisted: after the entity is reloaded this field is null until code sets it again.
     */
    @Transient
    private Element element;
    @ManyToOne(fetch = FetchType.LAZY)
    @JoinColumn(name = "ID_EMPRESA")
    private Empresa empresa;
    /**
     * Stored as free text; nothing here parses or checks its format.
     */
    private String itemUnidMedFatorConversao;

    public DeParaFornecedorItem() {
    }
}
