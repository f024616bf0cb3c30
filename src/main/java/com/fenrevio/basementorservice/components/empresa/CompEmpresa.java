/*
 * Looks up each company id in a delimited string through ServiceEmpresaImpl and returns the
 * companies found, recording an error on the caller's TaskProcessResult for every id that matches
 * nothing.
 */
package com.fenrevio.basementorservice.components.empresa;

import com.fenrevio.basementor.model.vo.Empresa;
import com.fenrevio.basementorservice.model.task.TaskProcessResult;
import com.fenrevio.basementorservice.service.impl.empresa.ServiceEmpresaImpl;
import com.fenrevio.basementortools.tools.methods.ToolMethods;
import com.fenrevio.basementortools.tools.string.ToolString;

import java.util.LinkedList;
import java.util.List;

import org.springframework.stereotype.Component;

@Component
public class CompEmpresa {

    final ServiceEmpresaImpl serviceEmpresaImpl;

    public CompEmpresa(ServiceEmpresaImpl serviceEmpresaImpl) {
        this.serviceEmpresaImpl = serviceEmpresaImpl;
    }

    public List<Empresa> getEmpresas(String idsEmpresas, TaskProcessResult result) {
        String[] idEmps = ToolString.splitString(idsEmpresas);
        List<Empresa> emps = new LinkedList<>();
        for (String idEmp : idEmps) {
            idEmp = ToolString.onlyNumbers(idEmp);
            // Pieces that come out of ToolString.onlyNumbers without data are skipped silently,
            // with no error recorded.
            if (ToolMethods.isStrWithData(idEmp)) {
                Empresa empresa = serviceEmpresaImpl.get(idEmp);
                if (empresa == null) {
                    // The error carries the cleaned id, and the loop goes on, so one unknown id
                    // leaves a gap in the returned list instead of stopping the lookup.
                    result.addError("E.TSK.0022.003", idEmp);
                } else {
                    emps.add(empresa);
                }
            }
        }
        return emps;
    }
}
