/*
 * Maps a value row attached to a FichaTecItemComProducao, stored under an explicitly shortened
 * table name.
 */
package com.fenrevio.basementor.model.vo;

import com.fenrevio.basementor.model.interfaces.InterfaceVO;
import javax.persistence.Entity;
import javax.persistence.FetchType;
import javax.persistence.GeneratedValue;
import javax.persistence.GenerationType;
import javax.persistence.Id;
import javax.persistence.JoinColumn;
import javax.persistence.ManyToOne;
import javax.persistence.Table;
import lombok.Getter;
import lombok.Setter;

@Entity
@Table(name = "VALOR_FICHA_TEC_IT_COM_PRODUCAO")
@Getter
@Setter
public class ValorFichaTecItemComProducao implements InterfaceVO {

    @Id
    @GeneratedValue(strategy = GenerationType.SEQUENCE)
    private Long identificador;
    /**
     * The field is named fichaTecItemComProd. JPQL paths and any mappedBy must use that name, not
     * the type name.
     */
    @ManyToOne(fetch = FetchType.LAZY)
    @JoinColumn(name = "ID_FICHA_TEC_ITEM_COM_PROD")
    private FichaTecItemComProducao fichaTecItemComProd;
}
