/*
 * JPA entity stored in table PRODUTO_FICHA_CONTEUDO_IMPORT, recording a coefficient and a
 * codigoFCI for one Produto within one FichaConteudoImportacao, both referenced lazily.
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
@Table(name = "PRODUTO_FICHA_CONTEUDO_IMPORT")
@Getter
@Setter
public class ProdutoFichaConteudoImportacao implements InterfaceVO {

    @Id
    @GeneratedValue(strategy = GenerationType.SEQUENCE)
    private Long identificador;
    /**
     * Nullable Double, so an unset coefficient reads as null.
     */
    private Double coeficienteImportacao;
    /**
     * This value is separate from Produto.codigoFCI, and nothing in this mapping copies one into
     * the other.
     */
    private String codigoFCI;
    @ManyToOne(fetch = FetchType.LAZY)
    @JoinColumn(name = "ID_PRODUTO")
    private Produto produto;
    @ManyToOne(fetch = FetchType.LAZY)
    @JoinColumn(name = "ID_FICHA_CONTEUDO_IMPORTACAO")
    private FichaConteudoImportacao fichaConteudoImportacao;
}
