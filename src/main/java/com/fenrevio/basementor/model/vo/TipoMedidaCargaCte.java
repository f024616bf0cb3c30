/*
 * A JPA entity holding codigoUnidade and descricao text and a lazily fetched UnidadeMedidaCte
 * joined through ID_UNIDADE_MEDIDA_CTE; that row is read from the database only when first
 * accessed, so the access needs an open persistence context.
 */
package com.fenrevio.basementor.model.vo;

import com.fenrevio.basementor.model.interfaces.InterfaceVO;
import javax.persistence.Entity;
import javax.persistence.GeneratedValue;
import javax.persistence.GenerationType;
import javax.persistence.FetchType;
import javax.persistence.Id;
import javax.persistence.JoinColumn;
import javax.persistence.ManyToOne;
import lombok.Getter;
import lombok.Setter;

@Entity
@Getter
@Setter
public class TipoMedidaCargaCte implements InterfaceVO {

    @Id
    @GeneratedValue(strategy = GenerationType.SEQUENCE)
    private Long identificador;
    private String codigoUnidade;
    private String descricao;
    /** The CT-e unit of measure whose code the import looks the cargo type up by. */
    @ManyToOne(fetch = FetchType.LAZY)
    @JoinColumn(name = "ID_UNIDADE_MEDIDA_CTE")
    private UnidadeMedidaCte unidadeMedidaCte;
}
