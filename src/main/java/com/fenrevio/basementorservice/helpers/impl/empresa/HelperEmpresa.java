/*
 * Holds one Empresa set through build and derives values from it. getProxy turns the company's
 * stored HTTP proxy record into a ToolDownloadWeb.InternalProxy. verificarEmpresaMatriz finds the
 * group member flagged as matriz, loading it through ServiceEmpresaImpl. build must be called
 * before getProxy, which otherwise returns null.
 */
package com.fenrevio.basementorservice.helpers.impl.empresa;

import com.fenrevio.basementor.model.vo.Empresa;
import com.fenrevio.basementor.model.vo.EmpresaDados;
import com.fenrevio.basementor.model.vo.Proxy;
import com.fenrevio.basementorservice.helpers.AbstractHelper;
import com.fenrevio.basementorservice.service.impl.empresa.ServiceEmpresaImpl;
import com.fenrevio.basementortools.tools.downloadweb.ToolDownloadWeb;
import com.fenrevio.basementortools.tools.methods.TMethods;

import org.springframework.beans.factory.annotation.Autowired;
import org.springframework.stereotype.Component;

@Component
public class HelperEmpresa implements AbstractHelper<Empresa> {

    private Empresa empresa;
    @Autowired private ServiceEmpresaImpl serviceEmpresa;

    @Override
    public Empresa get() {
        return empresa;
    }

    @Override
    public HelperEmpresa build(Empresa object) {
        this.empresa = object;
        return this;
    }

    public ToolDownloadWeb.InternalProxy getProxy() {
        if (empresa == null) {
            return null;
        }
        if (empresa.getEmpresaDados().getProxyHTTP() == null) {
            return null;
        }
        Proxy proxy = empresa.getEmpresaDados().getProxyHTTP();
        // Only proxy type 2 produces a proxy. Any other type returns null, as does a missing
        // company or proxy record.
        if (!TMethods.isEquals(Short.valueOf((short) 2), proxy.getTipoProxy())) {
            return null;
        }

        // When authentication is required, the user and password are added to the proxy; otherwise
        // only host and port are used. getPort must be non-null because intValue is called on it.
        if (TMethods.isAffirmative(proxy.getRequerAutenticacao())) {
            return new ToolDownloadWeb.InternalProxy(proxy.getHost(), proxy.getPort().intValue(), proxy.getUsuario(), proxy.getSenha());
        }

        return new ToolDownloadWeb.InternalProxy(proxy.getHost(), proxy.getPort().intValue());
    }

    /**
     * Works on its argument, not on the field set by build. It returns emp itself when emp is
     * flagged matriz. Otherwise it loads the first group member flagged matriz, and returns emp
     * when no member is.
     */
    public Empresa verificarEmpresaMatriz(Empresa emp){
        if (TMethods.isAffirmative(emp.getEmpresaDados().getMatriz())){
            return emp;
        }
        for (EmpresaDados empDados : emp.getEmpresaDados().getGrupoEmpresa().getEmpresas()) {
            if (TMethods.isAffirmative(empDados.getMatriz())){
                return serviceEmpresa.findEmpresaPorEmpresaDados(empDados);
            }
        }
        return emp;
    }

}
