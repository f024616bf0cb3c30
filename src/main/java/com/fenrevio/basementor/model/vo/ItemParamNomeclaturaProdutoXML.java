/*
 * JPA entity in the table ITEM_PARAM_NOMECLATURA_PROD_XML that holds string and numeric settings
 * for one ParamNomeclaturaProdutoXML, plus lazy links to Produto and UnidadeMedida. Lombok
 * generates the accessors.
 */
package com.fenrevio.basementor.model.vo;

import com.fenrevio.basementor.model.interfaces.InterfaceVO;
import javax.persistence.CascadeType;
import javax.persistence.Column;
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
@Table(name = "ITEM_PARAM_NOMECLATURA_PROD_XML")
@Getter
@Setter
public class ItemParamNomeclaturaProdutoXML implements InterfaceVO {

    @Id
    @GeneratedValue(strategy = GenerationType.SEQUENCE)
    private Long identificador;
    private String codigoBarrasEan;
    private String codigoBarrasEanTrib;
    private String concatInfAddProduto;
    private String descricao;
    private Double fatorConversao;
    @ManyToOne(fetch = FetchType.LAZY)
    @JoinColumn(name = "ID_PRODUTO")
    private Produto produto;
    @ManyToOne(fetch = FetchType.LAZY)
    @JoinColumn(name = "ID_UNIDADE_MEDIDA")
    private UnidadeMedida unidadeMedida;
    /**
     * The explicit column names here do not match what default naming would derive from these
     * field names. Renaming a field leaves its column unchanged, and JPQL must use the field
     * names.
     */
    @Column(name = "UTILIZA_CONVERSA_QTDE_COMERCIAL")
    private String utilizaConversaoQtdeComercial;
    @Column(name = "UTILIZA_CONVERSA_QTDE_TRIBUTADA")
    private String utilizaConversaoQtdeTributada;
    /**
     * Cascade omits REMOVE: deleting this item keeps its ParamNomeclaturaProdutoXML, while
     * persisting or merging the item is passed on to that parent.
     */
    @ManyToOne(fetch = FetchType.LAZY, cascade = {CascadeType.PERSIST, CascadeType.MERGE, CascadeType.REFRESH, CascadeType.DETACH})
    @JoinColumn(name = "ID_PARAM_NOMECLATURA_PROD_XML")
    private ParamNomeclaturaProdutoXML paramNomeclaturaProdutoXML;
}
