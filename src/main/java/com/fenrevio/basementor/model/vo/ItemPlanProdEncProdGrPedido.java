/*
 * JPA entity mapped to the table IT_PLAN_PROD_ENC_PROD_GR_PEDIDO. Its only column is the
 * sequence-generated identifier, and it has no relations, so a row carries no data besides its id.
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
@Table(name = "IT_PLAN_PROD_ENC_PROD_GR_PEDIDO")
@Getter
@Setter
public class ItemPlanProdEncProdGrPedido implements InterfaceVO {

    @Id
    @GeneratedValue(strategy = GenerationType.SEQUENCE)
    private Long identificador;
}
