package com.fenrevio.touchvomodel.vo.cliente.web;


public class DTOCliente {

    public static class DTOClienteFichaFinanceiraAutorizados {
    }

    public static class DTOClienteFinanceiroSocioAutorizado {
    }

    public static class DTOClienteNFCe {
    }

    public static class DTOClienteNFCeMeioPagamento {
    }

    public static class DTOClienteVeiculo {
    }

    public static class DTOUnidadeFatCliente {
    }
}
