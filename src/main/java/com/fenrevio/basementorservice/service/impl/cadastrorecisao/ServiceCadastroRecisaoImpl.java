/*
 * CRUD service for CadastroRecisao. Before a save it points each linked EmpresaTipoRescisao back
 * at its parent record, and it offers a factory for new company entries.
 */
package com.fenrevio.basementorservice.service.impl.cadastrorecisao;

import com.fenrevio.basementor.model.vo.CadastroRecisao;
import com.fenrevio.basementor.model.vo.Empresa;
import com.fenrevio.basementor.model.vo.EmpresaTipoRescisao;
import com.fenrevio.basementorservice.dao.impl.DaoCadastroRecisaoImpl;
import com.fenrevio.basementorservice.service.ServiceGenericEntityImpl;

import org.springframework.beans.factory.annotation.Autowired;
import org.springframework.stereotype.Service;

@Service
public class ServiceCadastroRecisaoImpl extends ServiceGenericEntityImpl<CadastroRecisao, Long, DaoCadastroRecisaoImpl> {

    @Autowired
    public ServiceCadastroRecisaoImpl(DaoCadastroRecisaoImpl dao) {
        super(dao);
    }

    /**
     * Sets every company entry's owning reference to c and returns that same instance; an empty
     * list leaves c untouched.
     */
    @Override
    public CadastroRecisao beforeSave(CadastroRecisao c) {
        c.getEmpresas().forEach(i -> i.setCadastroRescisao(c));
        return c;
    }

    /**
     * Creates an unsaved entry holding only the company; its record link is filled by beforeSave
     * once it is in that record's company list.
     */
    public EmpresaTipoRescisao newItemEmpresa(Empresa empresa) {
        EmpresaTipoRescisao i = new EmpresaTipoRescisao();
        i.setEmpresa(empresa);
        return i;
    }

}
