/*
 * JPA entity, in table PARAM_COD_AUX_PROD, that groups per-species and per-subspecies content rows
 * and TipoParamCodAuxProduto rows. Each child holds a paramCodAuxProduto reference that owns the
 * link, and all three lists cascade every operation with orphan removal.
 */
package com.fenrevio.basementor.model.vo;

import com.fenrevio.basementor.model.interfaces.InterfaceVO;
import java.util.ArrayList;
import java.util.List;
import javax.persistence.CascadeType;
import javax.persistence.Column;
import javax.persistence.Entity;
import javax.persistence.GeneratedValue;
import javax.persistence.GenerationType;
import javax.persistence.Id;
import javax.persistence.OneToMany;
import javax.persistence.Table;
import lombok.Getter;
import lombok.Setter;

@Entity
@Table(name = "PARAM_COD_AUX_PROD")
@Getter
@Setter
public class ParamCodAuxProduto implements InterfaceVO {

    /**
     * The key column is named ID_PARAM_COD_AUX_PROD here, while the child entities shown join on
     * ID_PARAM_COD_AUX_PRODUTO, a column in their own tables.
     */
    @Id
    @GeneratedValue(strategy = GenerationType.SEQUENCE)
    @Column(name = "ID_PARAM_COD_AUX_PROD")
    private Long identificador;
    @OneToMany(mappedBy = "paramCodAuxProduto", cascade = CascadeType.ALL, orphanRemoval = true)
    private List<ParamCodAuxProdutoEspecie> especies = new ArrayList<>();
    @OneToMany(mappedBy = "paramCodAuxProduto", cascade = CascadeType.ALL, orphanRemoval = true)
    private List<ParamCodAuxProdutoSubEspecie> subEspecies = new ArrayList<>();
    @OneToMany(mappedBy = "paramCodAuxProduto", cascade = CascadeType.ALL, orphanRemoval = true)
    private List<TipoParamCodAuxProduto> tipoParamCodAuxProduto = new ArrayList<>();
}
