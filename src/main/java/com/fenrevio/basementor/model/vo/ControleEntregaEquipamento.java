/*
 * Persistent record that ties a Colaborador and an Empresa, and may also tie a Requisicao or an
 * ImplantacaoSaldos, to a list of ItemControleEquipamento rows, along with registration and
 * delivery dates and a Short operation type. The items belong to this record through the
 * collection, so they are saved, merged and deleted together with it.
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
public class ControleEntregaEquipamento implements InterfaceVO {

    @Id
    @GeneratedValue(strategy = GenerationType.SEQUENCE)
    private Long identificador;
    @ManyToOne(fetch = FetchType.LAZY)
    @JoinColumn(name = "ID_COLABORADOR")
    private Colaborador colaborador;
    private Date dataCadastro;
    private Date dataEntrega;
    @ManyToOne(fetch = FetchType.LAZY)
    @JoinColumn(name = "ID_EMPRESA")
    private Empresa empresa;
    /**
     * Each item's controleEntregaEquipamento field owns the foreign key, so an item added here
     * must also point back to this record; removing an item from the list deletes its row on
     * flush.
     */
    @OneToMany(mappedBy = "controleEntregaEquipamento", cascade = CascadeType.ALL, orphanRemoval = true)
    private List<ItemControleEquipamento> itemControleEquipamentos = new ArrayList<>();
    @ManyToOne(fetch = FetchType.LAZY)
    @JoinColumn(name = "ID_REQUISICAO")
    private Requisicao requisicao;
    @ManyToOne(fetch = FetchType.LAZY)
    @JoinColumn(name = "ID_IMPLANTACAO_SALDOS")
    private ImplantacaoSaldos implantacaoSaldos;
    /**
     * Stored as a raw Short with no mapping shown, so every writer and reader must agree on its
     * codes.
     */
    private Short tipoOperacao;
}
