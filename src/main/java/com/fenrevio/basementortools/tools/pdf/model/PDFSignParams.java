package com.fenrevio.basementortools.tools.pdf.model;

import java.io.InputStream;
import lombok.Getter;
import lombok.Setter;

@Getter
@Setter
public class PDFSignParams {

    private String position;
    private String properties;
    private String security;
    private InputStream arquivo;
    private InputStream assinaturaImg;
    private String fontSize;
    private Integer pageNumber;

    public PDFSignParams() {
    }
}
