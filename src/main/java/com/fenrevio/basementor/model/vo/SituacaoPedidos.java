/*
 * JPA entity SituacaoPedidos with three Short settings, two text fields and two owned child lists.
 * Each child list is mapped by a situacaoPedidos field on the child class.
 */
package com.fenrevio.basementor.model.vo;

import com.fenrevio.basementor.model.interfaces.InterfaceVO;
import java.util.ArrayList;
import java.util.List;
import javax.persistence.CascadeType;
import javax.persistence.Entity;
import javax.persistence.GeneratedValue;
import javax.persistence.GenerationType;
import javax.persistence.Id;
import javax.persistence.OneToMany;
import lombok.Getter;
import lombok.Setter;

@Entity
@Getter
@Setter
public class SituacaoPedidos implements InterfaceVO {

    @Id
    @GeneratedValue(strategy = GenerationType.SEQUENCE)
    private Long identificador;
    private Short bloqueioReservaEstoque;
    private Short cancelarTitulos;
    private Short gerarFinanceiroNFCe;
    /**
     * Child GrupoDeSituacoesGrupo rows hold the foreign key. Cascade ALL saves and deletes them
     * with this entity, and dropping one from the list deletes that row.
     */
    @OneToMany(mappedBy = "situacaoPedidos", cascade = CascadeType.ALL, orphanRemoval = true)
    private List<GrupoDeSituacoesGrupo> grupoDeSituacoes = new ArrayList<>();
    /**
     * The same ownership rule applies here for SituacaoPedidosGrupo rows. Set each child's
     * situacaoPedidos before saving, because this side writes no column.
     */
    @OneToMany(mappedBy = "situacaoPedidos", cascade = CascadeType.ALL, orphanRemoval = true)
    private List<SituacaoPedidosGrupo> grupoUsuarios = new ArrayList<>();
    private String naoGerarTitulosPedido;
    private String descricao;
}
