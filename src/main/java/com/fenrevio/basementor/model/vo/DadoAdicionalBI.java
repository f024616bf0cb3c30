/*
 * Describes one parameter of a BusinessIntelligence entry: key, description, value, expression,
 * search class and method, and Short flags, with fixed values and child parameters. Children form
 * a tree through a join column on the child table, so nesting can go to any depth, and each level
 * cascades saves and deletes to the level below. Fixed values are owned by their dadoAdicional
 * field.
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
public class DadoAdicionalBI implements InterfaceVO {

    @Id
    @GeneratedValue(strategy = GenerationType.SEQUENCE)
    private Long identificador;
    private String chaveParametro;
    private String classeParametro;
    private String classePesquisa;
    /**
     * Unidirectional one-to-many: each child row gets ID_DAD_ADI_BI_DADO_ADIC_BI_FILH pointing to
     * its parent, and removing a child from this list deletes it.
     */
    @OneToMany(cascade = CascadeType.ALL, orphanRemoval = true)
    @JoinColumn(name = "ID_DAD_ADI_BI_DADO_ADIC_BI_FILH")
    private List<DadoAdicionalBI> dadoAdicionalBIFilhos = new ArrayList<>();
    private String descricaoParametro;
    private String liberarPesqSemFiltrosFixos;
    private String metodoPesquisa;
    private String observacao;
    private Short organizacional;
    private Short permitirAlterarValor;
    private Short tipoInfValor;
    private Short usarCondicaoIn;
    private Short utilizarTextoFormatado;
    private String valorExpressao;
    @OneToMany(mappedBy = "dadoAdicional", cascade = CascadeType.ALL, orphanRemoval = true)
    private List<ValorFixoDadoAdicional> valorFixo = new ArrayList<>();
    private String valorInfReflection;
    private Double valorObrigatorio;
    private String valorParametro;
    @ManyToOne(fetch = FetchType.LAZY)
    @JoinColumn(name = "ID_BUSINESS_INTELIGENCE")
    private BusinessIntelligence businessInteligence;
}
