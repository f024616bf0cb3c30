/*
 * Stores one layout file of a BI: its name, a layout key, an Integer arquivoPrincipal value, and
 * the report as both Jasper and JRXML byte arrays, linked lazily to its BusinessIntelligence.
 */
package com.fenrevio.basementor.model.vo;

import com.fenrevio.basementor.model.interfaces.InterfaceVO;
import javax.persistence.Entity;
import javax.persistence.FetchType;
import javax.persistence.GeneratedValue;
import javax.persistence.GenerationType;
import javax.persistence.Id;
import javax.persistence.JoinColumn;
import javax.persistence.Lob;
import javax.persistence.ManyToOne;
import lombok.Getter;
import lombok.Setter;

@Entity
@Getter
@Setter
public class BusinessIntelligenceFiles implements InterfaceVO {

    @Id
    @GeneratedValue(strategy = GenerationType.SEQUENCE)
    private Long identificador;
    private Integer arquivoPrincipal;
    private String chaveLayout;
    private String nome;
    /**
     * Both layout forms sit side by side in separate large-object columns, and nothing in this
     * class keeps them in step when one is replaced.
     */
    @Lob
    private byte[] sourceJasper;
    @ManyToOne(fetch = FetchType.LAZY)
    @JoinColumn(name = "ID_BUSINESS_INTELLIGENCE")
    private BusinessIntelligence businessIntelligence;
    @Lob
    private byte[] sourceJrxml;
}
