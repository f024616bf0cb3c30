/*
 * Promotion entity tied to one TabelaPrecoBase, with a date range and two cascaded child lists for
 * companies and products, each owned by the child's tabelaPrecoPromocoes field. Product rows in
 * turn own their quantity rows, so saving this entity reaches all three levels.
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
public class TabelaPrecoPromocoes implements InterfaceVO {

    @Id
    @GeneratedValue(strategy = GenerationType.SEQUENCE)
    private Long identificador;
    /**
     * Setting TabelaPrecoPromocoesEmp.tabelaPrecoPromocoes is what stores the link, and a row
     * removed from the list is deleted at flush.
     */
    @OneToMany(mappedBy = "tabelaPrecoPromocoes", cascade = CascadeType.ALL, orphanRemoval = true)
    private List<TabelaPrecoPromocoesEmp> empresas = new ArrayList<>();
    @OneToMany(mappedBy = "tabelaPrecoPromocoes", cascade = CascadeType.ALL, orphanRemoval = true)
    private List<TabelaPrecoPromocoesProd> produtos = new ArrayList<>();
    private Date dataInicial;
    private Date dataFinal;
    @ManyToOne(fetch = FetchType.LAZY)
    @JoinColumn(name = "ID_TABELA_PRECO")
    private TabelaPrecoBase tabelaPreco;
}
