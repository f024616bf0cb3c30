/*
 * Entity mapped to CONF_LIBERACAO_ORDEM_COMPRA. It owns two cascading child collections,
 * references two StatusOrdemCompra rows and an Empresa, and keeps two Short codes. Its children
 * are created and deleted through this entity.
 */
package com.fenrevio.basementor.model.vo;

import com.fenrevio.basementor.model.interfaces.InterfaceVO;
import java.util.ArrayList;
import java.util.List;
import javax.persistence.CascadeType;
import javax.persistence.Column;
import javax.persistence.Entity;
import javax.persistence.FetchType;
import javax.persistence.GeneratedValue;
import javax.persistence.GenerationType;
import javax.persistence.Id;
import javax.persistence.JoinColumn;
import javax.persistence.ManyToOne;
import javax.persistence.OneToMany;
import javax.persistence.Table;
import lombok.Getter;
import lombok.Setter;

@Entity
@Table(name = "CONF_LIBERACAO_ORDEM_COMPRA")
@Getter
@Setter
public class ConfiguracaoLiberacaoOrdemCompra implements InterfaceVO {

    @Id
    @GeneratedValue(strategy = GenerationType.SEQUENCE)
    private Long identificador;
    /**
     * Cascade ALL with orphan removal: removing a ConfiguracaoLiberacaoEmpresa from this list
     * deletes its row on flush.
     */
    @OneToMany(mappedBy = "confLiberacaoOrdemCompra", cascade = CascadeType.ALL, orphanRemoval = true)
    private List<ConfiguracaoLiberacaoEmpresa> empresas = new ArrayList<>();
    /**
     * Mapped by the field confLiberacaoOC on ItemConfLibOrdemCompraUsuario, which is a different
     * field name from the one the empresas list uses.
     */
    @OneToMany(mappedBy = "confLiberacaoOC", cascade = CascadeType.ALL, orphanRemoval = true)
    private List<ItemConfLibOrdemCompraUsuario> itemConfUsuario = new ArrayList<>();
    /**
     * The column name is given explicitly, so renaming the field leaves the database column
     * unchanged.
     */
    @Column(name = "OBRI_LIBE_OC_LIB_NOVAM_AO_EDITA")
    private Short obrigarLiberarOCLibNovamenteAoEditar;
    /**
     * statusOCBloqueada and statusOCLiberado are independent joins to the same table, each stored
     * in its own column.
     */
    @ManyToOne(fetch = FetchType.LAZY)
    @JoinColumn(name = "ID_STATUS_OC_BLOQUEADA")
    private StatusOrdemCompra statusOCBloqueada;
    @ManyToOne(fetch = FetchType.LAZY)
    @JoinColumn(name = "ID_STATUS_OC_LIBERADO")
    private StatusOrdemCompra statusOCLiberado;
    private Short tipoLiberacaoOC;
    @ManyToOne(fetch = FetchType.LAZY)
    @JoinColumn(name = "ID_EMPRESA")
    private Empresa empresa;
}
