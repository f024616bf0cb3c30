/*
 * JPA entity that has only an identifier generated from a sequence. EsocCondAmbTrabAtivid
 * references it, and its table name is set explicitly.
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
@Table(name = "ESOC_ATIVI_PERIGO_INSALU_ESPECI")
@Getter
@Setter
public class EsocAtividadesPerigosasInsalubresEspeciais implements InterfaceVO {

    @Id
    @GeneratedValue(strategy = GenerationType.SEQUENCE)
    private Long identificador;
}
