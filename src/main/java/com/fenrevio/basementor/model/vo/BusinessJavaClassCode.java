/*
 * Stores a class's package name and its bytecode as a large object, linked lazily to the
 * BusinessIntelligence it belongs to.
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

/**
 * Compiled Java class that produces the data of a BI.
 */
@Entity
@Getter
@Setter
public class BusinessJavaClassCode implements InterfaceVO {

    @Id
    @GeneratedValue(strategy = GenerationType.SEQUENCE)
    private Long identificador;
    /**
     * Many-to-one, so several class rows may belong to the same BI.
     */
    @ManyToOne(fetch = FetchType.LAZY)
    @JoinColumn(name = "ID_BUSINESS_INTELLIGENCE")
    private BusinessIntelligence businessIntelligence;
    private String classPackage;
    @Lob
    private byte[] byteCodeClass;
}
