/*
 * JPA entity with a sequence-generated identifier and a string codigo. @Table maps it to
 * VIA_TRANSP_DET_IMPORTACAO_IT instead of the default table name.
 */
package com.fenrevio.basementor.model.vo;

import com.fenrevio.basementor.model.interfaces.InterfaceVO;
import javax.persistence.Entity;
import javax.persistence.GeneratedValue;
import javax.persistence.GenerationType;
import javax.persistence.Id;
import javax.persistence.Table;
import lombok.Getter;
import lombok.Setter;

@Entity
@Table(name = "VIA_TRANSP_DET_IMPORTACAO_IT")
@Getter
@Setter
public class ViaTransporteDetImportacaoItem implements InterfaceVO {

    @Id
    @GeneratedValue(strategy = GenerationType.SEQUENCE)
    private Long identificador;
    private String codigo;
}
