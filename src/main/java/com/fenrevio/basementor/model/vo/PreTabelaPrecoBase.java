/*
 * JPA entity owning two child lists, PreTabelaPrecoBaseProduto rows and
 * PreTabelaPrecoBaseTabBaseVinc links, plus a dataHoraGerAuto timestamp. Both lists follow it
 * through persist, merge and remove.
 */
package com.fenrevio.basementor.model.vo;

import com.fenrevio.basementor.model.interfaces.InterfaceVO;
import java.util.ArrayList;
import java.util.Date;
import java.util.List;
import javax.persistence.CascadeType;
import javax.persistence.Entity;
import javax.persistence.GeneratedValue;
import javax.persistence.GenerationType;
import javax.persistence.Id;
import javax.persistence.JoinColumn;
import javax.persistence.OneToMany;
import lombok.Getter;
import lombok.Setter;

@Entity
@Getter
@Setter
public class PreTabelaPrecoBase implements InterfaceVO {

    @Id
    @GeneratedValue(strategy = GenerationType.SEQUENCE)
    private Long identificador;
    /**
     * This list is unidirectional: the foreign key ID_PRE_TABELA_PRECO_BASE_PRODS sits in the
     * child table but is written from this list. The products therefore need no back reference.
     */
    @OneToMany(cascade = CascadeType.ALL, orphanRemoval = true)
    @JoinColumn(name = "ID_PRE_TABELA_PRECO_BASE_PRODS")
    private List<PreTabelaPrecoBaseProduto> produtos = new ArrayList<>();
    @OneToMany(mappedBy = "preTabelaPrecoBase", cascade = CascadeType.ALL, orphanRemoval = true)
    private List<PreTabelaPrecoBaseTabBaseVinc> tabelasVinculadas = new ArrayList<>();
    private Date dataHoraGerAuto;
}
