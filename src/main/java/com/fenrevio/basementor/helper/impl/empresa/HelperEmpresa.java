package com.fenrevio.basementor.helper.impl.empresa;

import com.fenrevio.basementor.helper.AbstractHelperVO;
import com.fenrevio.basementor.model.vo.Empresa;
import com.fenrevio.basementorexceptions.exceptions.impl.decoder.ExceptionDecodeHexString;
import com.fenrevio.basementortools.tools.methods.TMethods;
import com.fenrevio.basementortools.tools.hexadecimal.ToolHexString;
import java.io.IOException;
import org.springframework.stereotype.Component;

/**
 * Company helper: build binds it to a company, then tells whether the company is its group's head
 * office and gives the company logo as image bytes.
 * <p>
 * The bean is a singleton, so the company set by build is kept per calling thread; call build before
 * each use. The service layer has its own HelperEmpresa (com.fenrevio.basementorservice.helpers),
 * hence the distinct bean name.
 */
@Component("basementorHelperEmpresa")
public class HelperEmpresa implements AbstractHelperVO<Empresa> {

    private final ThreadLocal<Empresa> empresaAtual = new ThreadLocal<>();

    @Override
    public Empresa get() {
        return empresaAtual.get();
    }

    @Override
    public HelperEmpresa build(Empresa empresa) {
        this.empresaAtual.set(empresa);
        return this;
    }

    /**
     * True when the company's data flag it as the head office (matriz) of its group.
     */
    public boolean isEmpresaMatriz() {
        Empresa empresa = empresaAtual.get();
        return empresa != null
                && empresa.getEmpresaDados() != null
                && TMethods.isAffirmative(empresa.getEmpresaDados().getMatriz());
    }

    /**
     * Report logo of the company. It is kept hex-encoded in EmpresaDados.logoRelatorios (the
     * company service encodes the uploaded file when saving); this decodes it back to the image
     * bytes. Null when the company has no logo.
     *
     * @throws IOException when the stored text is not a valid hex encoding
     */
    public byte[] getLogoByteArray() throws IOException {
        Empresa empresa = empresaAtual.get();
        if (empresa == null || empresa.getEmpresaDados() == null
                || !TMethods.isStrWithData(empresa.getEmpresaDados().getLogoRelatorios())) {
            return null;
        }
        try {
            return ToolHexString.decodeToByte(empresa.getEmpresaDados().getLogoRelatorios());
        } catch (ExceptionDecodeHexString ex) {
            throw new IOException("Invalid company logo of empresa " + empresa.getIdentificador(), ex);
        }
    }
}
