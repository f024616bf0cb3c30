/*
 * Builds an OpcoesRH for the given Empresa without saving it, so the caller must persist the
 * returned object.
 */
package com.fenrevio.basementorservice.service.impl.opcoesrh;

import com.fenrevio.basementor.model.vo.Empresa;
import com.fenrevio.basementor.model.vo.OpcoesRH;
import com.fenrevio.basementorservice.service.ServiceGenericImpl;

import java.util.Date;

import org.springframework.stereotype.Service;

@Service
public class SCompCriacaoOpcoesRH extends ServiceGenericImpl {

    public OpcoesRH getOpcoesDefault(Empresa empresa) {
        OpcoesRH w = new OpcoesRH();
        w.setEmpresa(empresa);
        // The registration date is taken when the object is built, not when it is later saved.
        w.setDataCadastro(new Date());
        return w;
    }

}
